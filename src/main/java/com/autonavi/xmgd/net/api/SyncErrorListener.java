/*
 * Reports every sync failure to the ListCallback as -900 with the Volley error message, then logs
 * the error. Unlike the AOS listeners, it does not tell connection errors from HTTP errors.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.ListCallback;

class SyncErrorListener<T> implements Response.ErrorListener{

	final VolleyApi api;
	final ListCallback<T> listener;
	
	SyncErrorListener(VolleyApi api, ListCallback<T> listener){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		listener.onFailure(-900, error.getMessage());
		AppLog.log("requireSmsCode onResponse:{?}", error, new Object[0]);
	}
}
