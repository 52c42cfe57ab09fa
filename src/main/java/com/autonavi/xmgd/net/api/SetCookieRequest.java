/*
 * AOS request that signs its parameters with the given keys. For the mobile login URL only, it
 * captures the session cookie from the reply before normal parsing.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.util.AppPreferences;

import java.util.Map;

class SetCookieRequest<T> extends AosRequest<T>{
	
	final AosVolleyClient api;
	final Map params;
	final String[] keys;
	
	
	SetCookieRequest(AosVolleyClient api, int	method, String url, Callback<T> callback, 
			ResponseParser<T> parser, boolean needSession, Map params, String[] keys) {
		super(api, method, url, callback, parser, needSession);
		this.api = api;
		this.params = params;
		this.keys = keys;
	}
	
	@Override
	protected Map<String, String> getParams() {
		return AosVolleyClient.buildSignedParams(params,keys);
	}
	
	@Override
	protected  Response<String> parseNetworkResponse(NetworkResponse response) {
		
		// Other URLs skip this step and leave the stored session untouched.
		if(this.getOriginUrl().equals(ServerUrls.loginMobileUrl)){
			Map<String, String> headers = response.headers;
			String sessionId = headers.get("Set-Cookie");
			// keep only the "name=value" part of the cookie
			if(sessionId != null && sessionId.indexOf(";") >= 0){
					// E.g. "SID=abc; Path=/" becomes "SID=abc"; a value without ';' is stored
					// whole.
					sessionId = sessionId.substring(0,sessionId.indexOf(";"));
			}
			
			// A reply without Set-Cookie passes null here.
			new AppPreferences(api.context).saveLoginSessionId(sessionId);
		}
		
		// Body handling is left to AosRequest.
		return super.parseNetworkResponse(response);
	}
	

}
