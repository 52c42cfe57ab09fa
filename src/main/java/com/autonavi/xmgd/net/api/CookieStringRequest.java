/*
 * String request that sends the stored session id as its Cookie header and signs its parameters
 * with a fixed key list.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.autonavi.xmgd.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

class CookieStringRequest extends StringRequest{

	final AosVolleyClient api;
	final Map params;
	
	
	CookieStringRequest(AosVolleyClient api, int method, String url, Response.Listener<String> listener,
	        Response.ErrorListener errorListener,Map params) {
		super(method, url, listener, errorListener);
		this.api=api;
		this.params = params; 
	}
	
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		String sessionId = new AppPreferences(api.context).getLoginSessionId();
		headers.put("Cookie", sessionId);
		return headers;
	}
	
	/**
	 * Volley reads getParams for POST and PUT bodies; channel, batch_id and done are the keys
	 * handed to buildSignedParams.
	 */
	@Override
	protected Map<String, String> getParams() {
		return AosVolleyClient.buildSignedParams(params, new String[]{
				"channel","batch_id","done"
		});
	}
	
}
