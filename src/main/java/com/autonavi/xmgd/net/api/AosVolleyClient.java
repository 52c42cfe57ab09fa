/*
 * Builds HTTP calls to the account, car and map services, queues them on a shared Volley
 * RequestQueue, and delivers results through Callback or ListCallback with a parser chosen per
 * API. Most calls start from commonParams, add their own fields, then take one of three paths.
 * getWithParams builds signed, encrypted GET query strings; postForm and postMultipart pass the
 * raw map and signature key names to request classes; favorite upload posts directly through
 * CookieStringRequest. Endpoint URLs are read from ServerUrls at call time, so setServerType must
 * have run first. The lower region maps the alternative interface methods onto these calls or
 * fails them with code -901.
 */
package com.autonavi.xmgd.net.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.crypto.RequestSigner;
import com.autonavi.xmgd.crypto.XxteaCodec;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.net.api.callback.ListCallback;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.ClientIdUtil;
import com.autonavi.xmgd.util.DataFileManager;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.util.UrlParamEncoder;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AosVolleyClient<T> implements AosApi<T> {

    Context context;

    private String logTag;
    private RequestQueue requestQueue;
    /**
     * dataType is only used to build a VolleyApi in syncUserCloudData.
     */
    Class<T> dataType;

    Gson gson = new Gson();
    /**
     * Formats the send-to-car time field in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Map<String, Object> cachedParams = null;

    /**
     * RequestQueueHolder.getRequestQueue throws IllegalStateException unless
     * RequestQueueHolder.init has already run, so init must come before any client is constructed.
     * Every client instance shares the same queue.
     */
    AosVolleyClient(Context context, Class<T> responseClass) {
        this.requestQueue = RequestQueueHolder.getRequestQueue();
        this.context = context;
        this.logTag = getClass().getSimpleName();
        this.dataType = responseClass;
    }


    //发送地址数据
    private String buildAimPoiMessage(PoiInfo startpoint, List<PoiInfo> poiwaypoints, PoiInfo poiendpoint) {
        // Builds the send-to-car JSON text: a data object with optional startpoint, poiendpoint
        // and poiwaypoints, plus fixed sourceid and type and the current time as yyyy-MM-dd
        // HH:mm:ss. Null endpoints and a null or empty waypoint list are left out. On a
        // JSONException the stack trace is printed and whatever was added before the failure is
        // returned, which may be just {}.
        JSONObject requestContent = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            if (startpoint != null)
                data.put("startpoint", poiToJson(startpoint));
            if (poiendpoint != null)
                data.put("poiendpoint", poiToJson(poiendpoint));
            if (poiwaypoints != null && poiwaypoints.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < poiwaypoints.size(); i++) {
                    array.put(poiToJson(poiwaypoints.get(i)));
                }
                data.put("poiwaypoints", array);
            }

            requestContent.put("data", data);
            requestContent.put("sourceid", "Mob001");
            requestContent.put("type", "aimpoi");
            requestContent.put("time", dateFormat.format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestContent.toString();
    }

    /**
     * Writes name plus lon and lat in degrees by dividing the integer x and y by one million. For
     * example, x = 116397000 becomes lon 116.397.
     */
    private JSONObject poiToJson(PoiInfo poiInfo) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", poiInfo.getName());
        double x =  poiInfo.getX();
        double y =  poiInfo.getY();
        json.put("lon", x / 1000000.0);
        json.put("lat", y / 1000000.0);
        return json;
    }

    /**
     * Multipart POST: file parts travel in fileParams, form fields in params, and the signature
     * key names go to CookieFormRequest. Results go to FormResponseListener with the given parser,
     * and errors to ResourceErrorListener. Caching is turned off so every call reaches the server.
     */
    private void postMultipart(String url, Map<String, String> params, Map<String, FormValue> fileParams, String[] signatureKeys, Callback<T> callback, ResponseParser<T> parser) {
        AppLog.log("post : {?}", url);
        FormRequest request = new CookieFormRequest(this, Request.Method.POST, url, new FormResponseListener<T>(this, callback, parser),
                new ResourceErrorListener<T>(this, callback), fileParams, params, signatureKeys);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Form POST through SetCookieRequest. The map is not encrypted here; it is passed along with
     * the signature key names, and withUserCookie is forwarded as given. parser may be null, as in
     * getVerifyCode and reportUserDevice.
     */
    private void postForm(String url, Map<String, String> params, String[] signatureKeys, Callback<T> callback, ResponseParser<T> parser, boolean withUserCookie) {
        AppLog.log("AosVolleyClient post : {?}", url);
        StringRequest request = new SetCookieRequest(this, Request.Method.POST, url, callback, parser, withUserCookie, params, signatureKeys);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Returns a new HashMap on every call, so each API can add or overwrite keys without affecting
     * others. It holds fixed channel, dip, dic and div-prefix values plus identifiers read from
     * DeviceUtil, the device library and ClientIdUtil.
     */
    final Map<String, String> commonParams() {
        Map<String, String> commParams = new HashMap<String, String>();

        commParams.put("channel", "daplusphone");
        commParams.put("diu", DeviceUtil.getDeviceId(context));
        commParams.put("dip", "15040");
        commParams.put("div", "ANDX" + DeviceUtil.getVersionDigits(context, false));
        commParams.put("dic", "360");
        commParams.put("tid", UTDevice.getUtdid(context));
        commParams.put("cifa", ClientIdUtil.getClientId(context).toString());
        return commParams;
    }

    /**
     * Turns a parameter map into the three fields the GET endpoints expect, leaving the input map
     * unchanged. RequestSigner.sign gets the key name list and the whole map. Each entry is then
     * written as key=URL-encoded value& in HashMap order, with null values written as empty, and
     * sign= plus the signature is appended last. For example, {channel=a, k=1 2} gives
     * channel=a&k=1+2&sign=S, though the order may differ. That text passes through
     * XxteaCodec.encode and is returned as in, alongside fixed ent and keyt. If signing throws,
     * the signature stays empty but the message is still sent.
     */
    static Map<String, String> buildSignedParams(Map<String, String> params, String[] signatureKeys) {
        Map<String, String> commParams = new HashMap<String, String>();
        String signature = "";
        try {
            signature = RequestSigner.sign(signatureKeys, params);
        } catch (UnsupportedEncodingException e) {
            AppLog.log("get signStr error ", e);
        }

        StringBuilder message = new StringBuilder();
        Set<String> keys = params.keySet();
        try {
            for (String key : keys) {
                String value = params.get(key);
                message.append(key + "=" + (value == null ? "" : URLEncoder.encode(value, "UTF-8")) + "&");
            }
        } catch (UnsupportedEncodingException e) {
        }
        message.append("sign=" + signature);
        AppLog.log("AosVolleyClient getAOSParams : {?}", message);

        // 先加密，然后URLEncoder
        String in = XxteaCodec.encode(message.toString());
        commParams.put("in", in);
        commParams.put("ent", "2");
        commParams.put("keyt", "4");
        AppLog.log("AosVolleyClient in : {?}", in);
        return commParams;
    }

    /**
     * Gets the signed map from buildSignedParams, then URL-encodes the in value, which keeps the
     * encrypt-then-encode order. It joins the map with UrlParamEncoder.toQueryString and appends
     * the result after a ? unless it is empty. The queued AosRequest is returned so a caller can
     * tag it; hasParam is forwarded unchanged.
     */
    private StringRequest getWithParams(String url, Map<String, String> params, String[] signatureKeys, Callback<T> callback, ResponseParser<T> parser, boolean hasParam) {
        AppLog.log("[AosVolleyClient] get url : {?}", url);

        StringBuilder msg = new StringBuilder();
        Map<String, String> signedParams = buildSignedParams(params, signatureKeys);

        try {
            String in = URLEncoder.encode(signedParams.get("in"), "UTF-8");
            msg.append(in);
            signedParams.put("in", msg.toString());
        } catch (UnsupportedEncodingException e) {
            AppLog.log("[AosVolleyClient] get URLEncoder error : {?}", e, e.getMessage());
        }

        String queryString = UrlParamEncoder.toQueryString(signedParams);
        String realUrl = queryString.equals("") ? url : url + "?" + queryString;

        AppLog.log("[AosVolleyClient] get url = : {?}", realUrl);

        StringRequest request = new AosRequest<T>(this, Request.Method.GET, realUrl, callback, parser, hasParam);
        request.setShouldCache(false);
        requestQueue.add(request);
        return request;
    }
    //region API

    @Override
    public void reportUserDevice() {
        // Fire-and-forget: the parameters come from UserDeviceParams, and both callback and parser
        // are null, so no result reaches the caller.
        Map<String, String> params = new UserDeviceParams(this).build();
        postForm(ServerUrls.userDeviceUrl, params, new String[]{"channel", "diu"}, null, null, false);
    }


    @Override
    public void sendToCar(PoiInfo startpoint, List<PoiInfo> poiwaypoints, PoiInfo poiendpoint, Callback<T> callback) {
        // The JSON message becomes a plain parameter and is named in the signature key list along
        // with channel, isReliable and expiration. getWithParams then encrypts the whole map into
        // the query string, and CodeParser reads the reply.
        String url = ServerUrls.sendToCarUrl;

        Map<String, String> params = commonParams();
        String message = buildAimPoiMessage(startpoint, poiwaypoints, poiendpoint);
        params.put("message", message);
        params.put("isReliable", "true");
        params.put("expiration", "0");
        getWithParams(url, params, new String[]{"channel", "message", "isReliable", "expiration"}, callback, new CodeParser<T>(this), true);
    }

    public void downloadFavorites(ListCallback<T> callback) {

        // The saved login supplies batch_id and ts, and the same UserInfo object is later handed
        // to FavoriteListResponseListener.
        UserInfo loginInfo = new AppPreferences(context).getLoginInfo();

        String url = ServerUrls.favoritesDownloadUrl;

        Map<String, String> params = commonParams();
        String batchId = loginInfo.batch_id;
        // A null or blank stored batch_id is replaced by a fresh random UUID, so the request
        // always carries a non-empty batch_id.
        if (batchId == null || batchId.trim().length() == 0) {
            batchId = UUID.randomUUID().toString();
        }
        double ts = loginInfo.ts;
        params.put("batch_id", batchId);
        // ts is a double, so concatenation uses Double.toString: 0 gives 0.0, and 1500000000 gives
        // 1.5E9.
        params.put("ts", "" + ts);

        // Builds the same query string as getWithParams, but inline, so that a
        // FavoriteDownloadRequest with list listeners can be queued instead of an AosRequest.
        StringBuilder msg = new StringBuilder();
        Map<String, String> signedParams = buildSignedParams(params, new String[]{"channel", "batch_id"});

        try {
            String in = URLEncoder.encode(signedParams.get("in"), "UTF-8");
            msg.append(in);
            signedParams.put("in", msg.toString());
        } catch (UnsupportedEncodingException e) {
            AppLog.log("[AosVolleyClient] get URLEncoder error : {?}", e, e.getMessage());
        }

        String queryString = UrlParamEncoder.toQueryString(signedParams);
        String realUrl = queryString.equals("") ? url : url + "?" + queryString;

        AppLog.log("[AosVolleyClient] get url = : {?}", realUrl);

        // The listener receives the callback cast to a raw ListCallback, and errors go to
        // AosErrorListener with the original callback.
        StringRequest request = new FavoriteDownloadRequest(this, Request.Method.GET, realUrl, new FavoriteListResponseListener(this, (ListCallback) callback, loginInfo), new AosErrorListener(this, callback));
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    @Override
    public void uploadAvatar(Callback<T> callback) {
        String url = ServerUrls.profileUpdateUrl;

        // Only the first entry from DataFileManager.listDataFiles is uploaded, named with an added
        // .png suffix and sent as image/png. When there are no files, nothing is sent and the
        // callback is never called.
        if (DataFileManager.listDataFiles().length > 0) {
            File file = DataFileManager.listDataFiles()[0];
            Map<String, FormValue> fileParams = new HashMap<String, FormValue>();
            fileParams.put("avatar", new FormValue(file.getName() + ".png", file, "image/png"));
            postMultipart(url, commonParams(), fileParams, new String[]{"channel"}, callback, new UpdateProfileParser(this));
        }
    }

    @Override
    public void getVerifyCode(String mobile, Callback<T> callback) {
        String url = ServerUrls.verifyCodeUrl;

        // Sends the mobile number as target_value with fixed code_type, target_type, skip_new and
        // mode values; no parser is supplied.
        Map<String, String> params = commonParams();
        params.put("code_type", "9");
        params.put("target_type", "2");
        params.put("target_value", mobile);
        params.put("skip_new", "0");
        params.put("mode", "0");
        postForm(url, params, new String[]{"channel", "code_type","target_type","target_value"},callback,null,false);
    }

    @Override
    public void syncFavorites(final String favoriteJson, String currentCity, ListCallback<T> downloadCallback) {
        // Non-empty local favorites are uploaded, and StringCallbackAdapter links the upload
        // result to downloadCallback; otherwise the list is only downloaded. The checks use
        // trimmed text, so null, blank or "  [] " all count as empty and go straight to download.
        if ((favoriteJson != null) && (favoriteJson.trim().length() != 0) && (!favoriteJson.trim().equals("[]"))) {
            this.uploadFavorites(favoriteJson, new StringCallbackAdapter(this, downloadCallback));
        } else {
            this.downloadFavorites(downloadCallback);
        }
    }

    @Override
    public void loginByMobile(String mobile, String verify_code, String extra, Callback<T> callback) {
        final String url = ServerUrls.loginMobileUrl;
        // Sends mobile and code with a fixed mode value; channel, mobile and code are the signed
        // keys, LoginProfileParser handles the reply, and the cookie flag is false.
        Map<String, String> params = commonParams();
        params.put("mobile", mobile);
        params.put("code", verify_code);
        params.put("mode", "2");
        postForm(url, params, new String[]{"channel", "mobile", "code"}, callback, new LoginProfileParser(this), false);
    }

    @Override
    public void getWeatherForecast(String url, Map<String, String> params, Callback<T> callback) {
        // The URL comes from the caller rather than ServerUrls. Caller params are merged over the
        // common ones, so a matching key replaces the common value. The adcode and days signature
        // keys must come from the caller's map, since commonParams supplies neither.
        Map<String, String> commParams = commonParams();
        commParams.putAll(params);
        getWithParams(url, commParams, new String[]{"channel", "adcode", "days"}, callback, new WeatherParser(this), false);
    }

    @Override
    public void getProfile(Callback<T> callback) {
        final String url = ServerUrls.profileGetUrl;
        Map<String, String> params = commonParams();
        params.put("mode", "2");
        getWithParams(url, params, new String[]{"channel", "mode"}, callback, new ProfileParser(this), true);
    }

    @Override
    public void logout(String uid, Callback<T> callback) {
        final String url = ServerUrls.logoutUrl;
        // Sends only the common parameters, with an empty signature key list and no parser.
        getWithParams(url, commonParams(), new String[]{}, callback, null, true);
    }

    @Override
    public void getLastLocation(Callback<T> callback) {
        final String url = ServerUrls.lastLocationUrl;
        // This is the only request in the client that gets a tag, FINDCAR_REQUEST_TAG, set on the
        // returned request.
        getWithParams(url, commonParams(), new String[]{"channel"}, callback, new CarLocationParser(this), true).setTag("FINDCAR_REQUEST_TAG");
    }

    public void uploadFavorites(String favoriteJson, Callback<String> callback) {

        AppLog.log("Aos uploadFavorites data : {?}", favoriteJson);

        UserInfo loginInfo = new AppPreferences(context).getLoginInfo();

        String url = ServerUrls.favoritesUploadUrl;

        Map<String, String> params = commonParams();
        // Each upload gets a new random batch_id and done set to 1, with ts taken from the stored
        // login.
        params.put("batch_id", UUID.randomUUID().toString());
        params.put("done", "1");
        params.put("ts", "" + loginInfo.ts);
        params.put("data", favoriteJson);
        // count starts at 0 and is replaced by the array length once favoriteJson parses as a JSON
        // array, so [{...},{...}] gives 2. Text that is not an array fails the callback with -901,
        // and nothing is sent.
        params.put("count", "0");
        try {
            JSONArray jsonArray = new JSONArray(favoriteJson);
            params.put("count", "" + jsonArray.length());
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(-901, "parse json error " + favoriteJson);
            }
            return;
        }
        // Unlike the GET paths, the map does not go through buildSignedParams; it is handed as-is
        // to CookieStringRequest. Both listeners report to the String callback, and
        // SyncDownloadResponseListener also receives loginInfo.
        StringRequest request = new CookieStringRequest(this, Request.Method.POST, url, new
                SyncDownloadResponseListener(this, callback, loginInfo), new AosCallbackErrorListener(this,
                callback), params);
        request.setShouldCache(false);
        requestQueue.add(request);
    }
    //endregion

    //region 其他调用形式: 映射到上面的接口，不支持的以 onFailure 回答

    private void unsupported(String name, Callback<T> callback) {
        // Logs the method name and fails the callback with -901, the same code used for the
        // favorite JSON parse error; a null callback is skipped.
        AppLog.log("AosVolleyClient does not support {?}", name);
        if (callback != null) {
            callback.onFailure(-901, "not supported: " + name);
        }
    }

    @Override
    public void cancel() {
        // 请求没有按客户端打标签；界面按标签在 RequestQueue 上取消
    }

    @Override
    public void requireSmsCode(String mobile, Callback<T> callback) {
        getVerifyCode(mobile, callback);
    }

    @Override
    public void login(String mobile, String code, String deviceCode, Callback<T> callback) {
        // deviceCode is passed in as loginByMobile's extra argument.
        loginByMobile(mobile, code, deviceCode, callback);
    }

    @Override
    public void logout(Callback<T> callback) {
        // Routes to the uid form with a null uid.
        logout(null, callback);
    }

    /** 只有 VolleyApi 有云端数据同步（历史目的地），交给它 */
    @Override
    public void syncUserCloudData(String msg, String token, ListCallback<T> listener) {
        // A new VolleyApi is built on every call, using this client's context and dataType.
        new VolleyApi<T>(context, dataType).syncUserCloudData(msg, token, listener);
    }

    @Override
    public void getUserInfo(Callback<T> callback) {
        getProfile(callback);
    }

    @Override
    public void uploadFavorites(PoiInfo home, List<PoiInfo> commonFavList, PoiInfo company, Callback<T> callback) {
        unsupported("uploadFavorites", callback);
    }

    @Override
    public void refreshSession(Callback<T> callback) {
        unsupported("refreshSession", callback);
    }

    @Override
    public void getProfile(String sessionId, Callback<T> callback) {
        getProfile(callback);
    }

    @Override
    public void updateUserInfo(String field, Map<String, String> params, Callback<T> callback) {
        unsupported("updateUserInfo", callback);
    }

    //endregion
}
