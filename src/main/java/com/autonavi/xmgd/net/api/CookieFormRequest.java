/*
 * Form request that sends the stored login session as its Cookie header. Form fields pass through
 * unchanged, and the body parameters are signed by AosVolleyClient.buildSignedParams over the
 * given keys.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.Response;
import com.autonavi.xmgd.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

class CookieFormRequest extends FormRequest{

	final AosVolleyClient api;
	final Map fields;
	final Map params;
	final String[] keys;
	
	CookieFormRequest(AosVolleyClient api, int method, String url,
	        Response.Listener<String> listener, Response.ErrorListener errorListener, 
	        Map fields, Map params, String[] keys) {
		super(method, url, listener, errorListener);
		this.api = api;
		this.fields = fields;
		this.params = params;
		this.keys = keys;
	}
	
	@Override
	public Map<String, FormValue> getFormFields() {
		return fields;
	}
	
	@Override
	public Map<String, String> getBodyParams() {
		return AosVolleyClient.buildSignedParams(params, keys);
	}
	
	/**
	 * The session is read each time the headers are built, so a session saved after construction,
	 * e.g. by SetCookieRequest at login, is still sent.
	 */
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		String sessionId = new AppPreferences(api.context).getLoginSessionId();
		headers.put("Cookie", sessionId);
		return headers;
	}
	
	
	
}
