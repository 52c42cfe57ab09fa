/*
 * Default AosApi backend: it builds GET URLs on a fixed base address, encodes parameters with
 * UrlParamEncoder and puts StringRequests on the RequestQueue. Replies go through
 * VolleyResponseListener into parseResponse, which unwraps the CommonJson envelope into the
 * callback, and transport errors go through VolleyErrorListener as -900. Cloud sync instead posts
 * a gzip-compressed body with its own listeners. Calls this backend cannot serve fail through
 * unsupported, and several alternate entry points forward to the primary ones.
 */
package com.autonavi.xmgd.net.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.autonavi.xmgd.dto.CommonJson;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.net.api.callback.ListCallback;
import com.autonavi.xmgd.util.GzipUtil;
import com.autonavi.xmgd.util.UrlParamEncoder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来直接创建Request, 然后直接使用RequestQueue添加请求
 * 
 */
public class VolleyApi<T> implements AosApi<T> {
	
	private Context context;
	private String tag;
	
	
	private static final String URL = "http://203.0.113.10/";
	
	
	private Map<String, Object> extras = null;
	
	/**
	 * Package-private so the listeners, e.g. SyncResponseListener, can decode replies into this
	 * type.
	 */
	Class<T> dataType;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Obtained from RequestQueueHolder at construction; every request this instance makes goes
	 * onto it.
	 */
	private RequestQueue requestQueue = RequestQueueHolder.getRequestQueue();
	
	private Gson gson = new Gson();
	
	VolleyApi(Context context, Class<T> dataType) {
		this.context = context;
		this.tag = this.getClass().getSimpleName();
		this.dataType = dataType;
	}
	
	/**
	 * Called by VolleyResponseListener with the raw reply. A resp_code of 0 hands resp_data to
	 * onSuccess, and any other code passes the server's code and message to onFailure. Malformed
	 * JSON and any other exception become -901 with the exception message.
	 */
	final void parseResponse(String str, Callback<T> callback){
		
		try {
			AppLog.log("parseResponse str = {?}", str);
			CommonJson<T> resp = CommonJson.fromJson(str, dataType);
			AppLog.log("parseResponse resp_data = {?}", resp.resp_data);
			if (resp.resp_code == 0) {
				callback.onSuccess(resp.resp_data);
			}else{
				callback.onFailure(resp.resp_code, resp.resp_msg);
			}
		}catch(JsonSyntaxException e){
			AppLog.log("requireSmsCode onResponse JsonSyntaxException ", e, new Object[0]);
			callback.onFailure(-901, e.getMessage());
			
		}catch (Exception e) {
			AppLog.log("requireSmsCode  onResponse Exception", e, new Object[0]);
			callback.onFailure(-901, e.getMessage());
			e.printStackTrace();
		}
		
	
	}
	
	/**
	 * Every call through here is a GET; the listeners keep this instance so parseResponse can
	 * decode with dataType.
	 */
	private void sendRequest(String url, Callback<T> callback){
		AppLog.log("get url : {?}", url);
		Request<String> request = new StringRequest(Request.Method.GET, url, new VolleyResponseListener(this,callback),new VolleyErrorListener(this,callback));
		requestQueue.add(request);
	}
	
	@Override
	public void cancel() {
		
	}

	@Override
	public void requireSmsCode(String mobile, Callback<T> callback) {
		String url = URL + "uc_web/oauth/authorize?response_type=sms_code";
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_no", mobile);
		
		String r = UrlParamEncoder.toQueryString(params);
		// The base URL already holds a query, so encoded parameters join with "&", and an empty
		// result is skipped to avoid a trailing separator. E.g. an encoded phone_no=123 gives
		// ...response_type=sms_code&phone_no=123.
		if(!r.equals(""))
			url += "&" + r;
		
		sendRequest(url, callback);
	}

	@Override
	public void login(String mobile, String code, String deviceCode, Callback<T> callback) {
		String url = URL + "uc_web/oauth/authorize?response_type=sms_token";
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_no", mobile);
		params.put("sms_code", code);
		params.put("client_id", "YOUR_CLIENT_ID");
		params.put("device_code", deviceCode);
		
		String r = UrlParamEncoder.toQueryString(params);
		// Here the URL is rebuilt from the base rather than appended, with the same result;
		// parameter order follows HashMap iteration and is not fixed.
		if(!r.equals(""))
			url = URL + "uc_web/oauth/authorize?response_type=sms_token&" + r;
		AppLog.log("login url : {?}", url);
		sendRequest(url, callback);
	}
	
	@Override
	public void logout(Callback<T> callback) {
		
	}

	@Override
	public void syncUserCloudData(String msg, String token, final ListCallback<T> listener) {
		// The token is appended to the query, while the message travels gzip-compressed in the
		// POST body that SyncRequest carries.
		String url = URL + "anav_web/event/userCloudData?device=2&"+"token="+token;
		AppLog.log("sync url : {?}, msg: {?}", url, msg);
		byte[] data = GzipUtil.compress(msg.getBytes());
		
		SyncRequest request = new SyncRequest(this, Request.Method.POST, url,new SyncResponseListener(this,listener),new SyncErrorListener(this,listener), data);
		// The tag lets queued sync requests be cancelled together through RequestQueue.cancelAll.
		request.setTag("SYNC_REQUEST_TAG");
		requestQueue.add(request);
	}

	@Override
	public void getUserInfo(Callback<T> callback) {
		
	}



	@Override
	public void uploadFavorites(PoiInfo home,List<PoiInfo> commonFavList, PoiInfo company, Callback<T> callback) {
		
	}

	@Override
	public void refreshSession(Callback<T> callback) {
		
	}

	@Override
	public void getProfile(String sessionId, Callback<T> callback) {
		
	}

	@Override
	public void updateUserInfo(String field, Map<String, String> params, Callback<T> callback) {
		
	}

	//其他调用形式: 映射到上面的接口，不支持的以 onFailure 回答

	private void unsupported(String name, Callback<T> callback) {
		// Gives every unsupported call a uniform -901 "not supported: name" failure; a null
		// callback gets only the log line.
		AppLog.log("VolleyApi does not support {?}", name);
		if (callback != null) {
			callback.onFailure(-901, "not supported: " + name);
		}
	}

	@Override
	public void reportUserDevice() {
		// There is no callback to notify, so only the log entry is written.
		AppLog.log("VolleyApi does not support {?}", "reportUserDevice");
	}

	@Override
	public void sendToCar(PoiInfo startpoint, List<PoiInfo> poiwaypoints, PoiInfo poiendpoint, Callback<T> callback) {
		unsupported("sendToCar", callback);
	}

	@Override
	public void uploadAvatar(Callback<T> callback) {
		unsupported("uploadAvatar", callback);
	}

	@Override
	public void getVerifyCode(String mobile, Callback<T> callback) {
		requireSmsCode(mobile, callback);
	}

	@Override
	public void syncFavorites(String favoriteJson, String currentCity, ListCallback<T> downloadCallback) {
		AppLog.log("VolleyApi does not support {?}", "syncFavorites");
		// Written out inline because a ListCallback cannot go through unsupported, which takes a
		// Callback.
		if (downloadCallback != null) {
			downloadCallback.onFailure(-901, "not supported: syncFavorites");
		}
	}

	@Override
	public void loginByMobile(String mobile, String verify_code, String extra, Callback<T> callback) {
		// The extra value is sent as device_code.
		login(mobile, verify_code, extra, callback);
	}

	@Override
	public void getWeatherForecast(String url, Map<String, String> params, Callback<T> callback) {
		unsupported("getWeatherForecast", callback);
	}

	@Override
	public void getProfile(Callback<T> callback) {
		getUserInfo(callback);
	}

	@Override
	public void logout(String uid, Callback<T> callback) {
		logout(callback);
	}

	@Override
	public void getLastLocation(Callback<T> callback) {
		unsupported("getLastLocation", callback);
	}

	@Override
	public void sync(String msg, String token, ListCallback<T> listener) {
		syncUserCloudData(msg, token, listener);
	}



}
