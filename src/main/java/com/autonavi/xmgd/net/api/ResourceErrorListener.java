/*
 * Maps Volley failures to Callback failures with localized messages from the client's context,
 * logging each case; a null callback gets nothing.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;

class ResourceErrorListener<T> implements Response.ErrorListener {

	final AosVolleyClient api;

	private Callback<T> callback;

	public ResourceErrorListener(AosVolleyClient api, Callback<T> callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		AppLog.log("AosResponseSucessListener  error {?}", error,
				new Object[]{error.getMessage()});
		if (callback != null) {
			
			// No connection and any HTTP error reply both report -1 with error_net_work, and only
			// the latter logs the status code.
			if ( error instanceof NoConnectionError ) {
				
				int errorCode = -1;
				
				AppLog.log("net work error : errorCode = {?} " , (Throwable) null, new Object[]{errorCode});
				callback.onFailure(errorCode, api.context.getString(R.string.error_net_work));
			} else if ( error.networkResponse != null ) {
				
				int errorCode = -1;
				
				AppLog.log("net work error {?}: errorCode = {?} " , (Throwable) null,
						new Object[]{error.networkResponse.statusCode , errorCode});
				callback.onFailure(errorCode, api.context.getString(R.string.error_net_work));
			} else {
				
				// Errors that arrive without a reply, such as a timeout, report -901 with
				// error_data_show.
				callback.onFailure(-901, api.context.getString(R.string.error_data_show));
			}
		}
	}
}
