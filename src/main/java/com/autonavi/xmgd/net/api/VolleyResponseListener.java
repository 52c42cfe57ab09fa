/*
 * Receives raw GET replies for VolleyApi, logs them and hands them to parseResponse, which decodes
 * the CommonJson envelope and calls the callback.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.Response;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;

class VolleyResponseListener<T> implements Response.Listener<String>{
	final VolleyApi api;
	final Callback<T> callback;
	
	VolleyResponseListener(VolleyApi api, Callback<T> callback) {
		this.api = api;
		this.callback = callback;
	}
	
	public void handleResponse(String str){
		AppLog.log("get response : {?}", str);
		api.parseResponse(str, callback);
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
}
