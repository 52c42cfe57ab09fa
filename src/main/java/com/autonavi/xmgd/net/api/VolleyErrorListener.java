/*
 * Reports every Volley failure of a VolleyApi request as -900 with the error message, whatever the
 * cause.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;

class VolleyErrorListener<T> implements Response.ErrorListener{
	
	final VolleyApi api;
	final Callback<T> callback;
	
	VolleyErrorListener(VolleyApi api, Callback<T> callback){
		this.api = api;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// The log shows the HTTP status, or -1 when no reply arrived.
		if(error != null)
		AppLog.log("get error code statusCode {?}, message= {?}", error.networkResponse == null ? -1 : error.networkResponse.statusCode,error.getMessage());
		callback.onFailure(-900, error.getMessage());
		AppLog.log("get onResponse",error, new Object[0]);
	}
}
