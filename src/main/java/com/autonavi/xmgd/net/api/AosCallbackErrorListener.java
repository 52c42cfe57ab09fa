/*
 * Turns Volley failures of AOS requests into Callback.onFailure calls, logging each error first;
 * with a null callback the failure is only logged.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;

class AosCallbackErrorListener implements Response.ErrorListener {
	
	final AosVolleyClient api;
	final Callback callback;
	
	AosCallbackErrorListener(AosVolleyClient api, Callback callback){
		this.api = api;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		
		AppLog.log("AosResponseSucessListener  error {?}", error,
				new Object[]{error.getMessage()});
		if (callback != null) {
			// No connectivity and HTTP error replies both report -1, the latter with the status in
			// the message, e.g. a 500 reply gives "net work error:500"; errors without a reply
			// report -901.
			if (error instanceof NoConnectionError) {
				callback.onFailure(-1, "net work error");
			} else if (error.networkResponse != null) {
				callback.onFailure(-1,
						"net work error:" + error.networkResponse.statusCode);
			} else {
				callback.onFailure(-901, "other exception ");
			}
		}
	}
}
