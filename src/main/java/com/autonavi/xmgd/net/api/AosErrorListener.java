/*
 * Maps Volley failures of AOS list requests onto a ListCallback, logging each error; nothing is
 * reported when the listener is null.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.ListCallback;

class AosErrorListener implements Response.ErrorListener {
	
	final AosVolleyClient api;
	final ListCallback listener;
	
	AosErrorListener(AosVolleyClient api, ListCallback listener){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		
		AppLog.log("AosResponseSucessListener  error {?}", error,
				new Object[]{error.getMessage()});
		if (listener != null) {
			// A connection error and an HTTP error reply share code -1, and only the HTTP case
			// appends the status code; any other error with no reply becomes -901.
			if (error instanceof NoConnectionError) {
				listener.onFailure(-1, "net work error");
			} else if (error.networkResponse != null) {
				listener.onFailure(-1,
						"net work error:" + error.networkResponse.statusCode);
			} else {
				listener.onFailure(-901, "other exception ");
			}
		}
	}
}
