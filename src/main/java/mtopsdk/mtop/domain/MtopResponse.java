package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one mtop request: the HTTP status, the body ({@link #getBytedata()}) and the
 * result code read from the body's {@code ret} ("CODE::message", a string or the first string of
 * an array).
 * <ul>
 * <li>API success: HTTP 200 and a result code starting with "SUCCESS".</li>
 * <li>Network error: no HTTP exchange took place (no gateway set, or connecting/reading failed).</li>
 * <li>SDK error: the request object could not be turned into a request (no API name).</li>
 * <li>System error: the gateway answered HTTP 5xx, or HTTP 200 without a readable {@code ret}.</li>
 * <li>41X result: HTTP 410 to 419. API locked: HTTP 423 (Locked).</li>
 * <li>Expired request: the result code contains "EXPIRED".</li>
 * </ul>
 */
public class MtopResponse {

	/** Result code of a response made when no HTTP exchange took place. */
	public static final String NETWORK_ERROR = "NETWORK_ERROR";
	/** Result code of a response made when the request could not be built. */
	public static final String SDK_ERROR = "SDK_ERROR";

	private static final String SUCCESS = "SUCCESS";

	/** HTTP status; 0 when there was no HTTP exchange. */
	private final int responseCode;
	private final byte[] bytedata;
	/** Result code; null when the body has no readable ret. */
	private final String retCode;

	/** A response made by the SDK itself, without an HTTP exchange. */
	public MtopResponse(String retCode) {
		this.responseCode = 0;
		this.bytedata = null;
		this.retCode = retCode;
	}

	/** A response of the gateway: HTTP status and body. */
	public MtopResponse(int responseCode, byte[] bytedata) {
		this.responseCode = responseCode;
		this.bytedata = bytedata;
		this.retCode = readRetCode(bytedata);
	}

	private static String readRetCode(byte[] body) {
		if (body == null || body.length == 0) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(new String(body, "UTF-8"));
			Object ret = json.opt("ret");
			if (ret instanceof JSONArray) {
				ret = ((JSONArray) ret).opt(0);
			}
			if (!(ret instanceof String)) {
				return null;
			}
			String value = (String) ret;
			int split = value.indexOf("::");
			return split < 0 ? value : value.substring(0, split);
		} catch (JSONException e) {
			return null;
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	public byte[] getBytedata() {
		return bytedata;
	}

	public boolean isApiSuccess() {
		return responseCode == 200 && retCode != null && retCode.startsWith(SUCCESS);
	}

	public boolean isNetworkError() {
		return responseCode == 0 && NETWORK_ERROR.equals(retCode);
	}

	public boolean isMtopSdkError() {
		return responseCode == 0 && SDK_ERROR.equals(retCode);
	}

	public boolean isSystemError() {
		return responseCode >= 500 || (responseCode == 200 && retCode == null);
	}

	public boolean is41XResult() {
		return responseCode >= 410 && responseCode <= 419;
	}

	public boolean isApiLockedResult() {
		return responseCode == 423;
	}

	public boolean isExpiredRequest() {
		return retCode != null && retCode.contains("EXPIRED");
	}
}
