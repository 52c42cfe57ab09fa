/*
 * Builds a response either empty, with code 0 and fields left for the setters, or from the
 * gateway's status, headers and body, parsing the body once for api, v, result code and message.
 * The is... checks read only responseCode and retCode, so the categories can overlap: a 503 whose
 * body says FAIL_SYS_... is a system error and not a success.
 */
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The answer to one API call: the HTTP status, the header fields (names in any case), the body
 * ({@code {"api","v","ret":["CODE::message"],"data":{...}}}) and the result code and message read
 * from its {@code ret}. The SDK's own results carry codes starting with {@code ANDROID_SYS_}.
 * <ul>
 * <li>API success: HTTP 200 and code SUCCESS.</li>
 * <li>Network error: no answer came (no gateway set, no network, connecting or reading failed).</li>
 * <li>SDK error: any other code the SDK set itself.</li>
 * <li>System error: HTTP 5xx, or a gateway system code (FAIL_SYS_...).</li>
 * <li>Session invalid: FAIL_SYS_SESSION_EXPIRED.</li>
 * <li>41X result: HTTP 410 to 419. API locked: HTTP 423. Expired request: FAIL_SYS_REQUEST_EXPIRED.</li>
 * </ul>
 */
public class MtopResponse {

    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    private static final String SDK_ERROR_PREFIX = "ANDROID_SYS_";

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    /** HTTP status; 0 when no answer came. */
    private int responseCode;
    private byte[] bytedata;
    private Map<String, List<String>> headerFields = Collections.emptyMap();

    public MtopResponse() {
    }

    /** The gateway's answer: status, header fields and body. */
    public MtopResponse(int responseCode, Map<String, List<String>> headerFields, byte[] bytedata) {
        this.responseCode = responseCode;
        this.bytedata = bytedata;
        // Names compare ignoring case, so get("content-type") finds "Content-Type"; when two names
        // differ only in case, the list put last is kept.
        TreeMap<String, List<String>> fields = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        if (headerFields != null) {
            for (Map.Entry<String, List<String>> field : headerFields.entrySet()) {
                // A null name is skipped because the case-insensitive comparator cannot compare
                // null and would throw.
                if (field.getKey() != null) {
                    fields.put(field.getKey(), field.getValue());
                }
            }
        }
        this.headerFields = fields;
        JSONObject body = body();
        if (body != null) {
            api = body.optString("api", null);
            v = body.optString("v", null);
            Object ret = body.opt("ret");
            if (ret instanceof JSONArray) {
                // ret is usually an array; only its first element is used, and an empty array
                // leaves the code null.
                ret = ((JSONArray) ret).opt(0);
            }
            if (ret instanceof String) {
                String value = (String) ret;
                // Splits at the first "::": "FAIL_SYS_SESSION_EXPIRED::Session expired" gives code
                // FAIL_SYS_SESSION_EXPIRED and message "Session expired", while "SUCCESS" alone
                // gives code SUCCESS and a null message.
                int split = value.indexOf("::");
                retCode = split < 0 ? value : value.substring(0, split);
                retMsg = split < 0 ? null : value.substring(split + 2);
            }
        }
    }

    /**
     * Parses the whole body as UTF-8 JSON; null bytes, or text that is not a JSON object, give
     * null instead of an exception.
     */
    private JSONObject body() {
        try {
            return bytedata == null ? null : new JSONObject(new String(bytedata, "UTF-8"));
        } catch (JSONException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    /** The body's data object, or null when it has none. */
    public JSONObject getDataJsonObject() {
        // Parses the bytes again on every call, so each caller gets a separate object, and edits
        // to it are not kept.
        JSONObject body = body();
        return body == null ? null : body.optJSONObject("data");
    }

    public boolean isApiSuccess() {
        // Both parts are required: HTTP 200 with a FAIL_SYS_... code, or a 500 with SUCCESS, is
        // not a success.
        return responseCode == 200 && "SUCCESS".equals(retCode);
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(retCode);
    }

    public boolean isMtopSdkError() {
        // The network error code also starts with ANDROID_SYS_, so it is excluded here to keep the
        // two checks apart.
        return retCode != null && retCode.startsWith(SDK_ERROR_PREFIX) && !isNetworkError();
    }

    public boolean isSystemError() {
        // Any status of 500 or more counts, even with no body, and so does a FAIL_SYS_ code under
        // HTTP 200.
        return responseCode >= 500 || (retCode != null && retCode.startsWith("FAIL_SYS_"));
    }

    public boolean is41XResult() {
        return responseCode >= 410 && responseCode <= 419;
    }

    public boolean isApiLockedResult() {
        return responseCode == 423;
    }

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode);
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }
}
