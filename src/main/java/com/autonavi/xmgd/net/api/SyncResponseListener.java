/*
 * Decodes the sync reply into a CommonJson4List of the client's dataType and dispatches it. A
 * resp_code of 0 delivers resp_data as the list, and any other code forwards resp_code and
 * resp_msg.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.Response;
import com.autonavi.xmgd.dto.CommonJson4List;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.ListCallback;
import com.google.gson.JsonSyntaxException;

class SyncResponseListener<T> implements Response.Listener<String> {

	final VolleyApi api;
	final ListCallback<T> listener;

	SyncResponseListener(VolleyApi api, ListCallback<T> listener) {
		this.api = api;
		this.listener = listener;
	}

	public void handleResponse(String str) {
		AppLog.log("sync onResponse : {?}", str);

		try {
			CommonJson4List<T> resp = CommonJson4List.fromJson(str, api.dataType);
			AppLog.log("parseResponse resp_data = {?}", resp.resp_data);
			if (resp.resp_code == 0) {
				listener.onSuccess(resp.resp_data);
			} else {
				listener.onFailure(resp.resp_code, resp.resp_msg);
			}

		} catch (JsonSyntaxException e) {
			AppLog.log("requireSmsCode onResponse JsonSyntaxException ", e, new Object[0]);
			listener.onFailure(-901, e.getMessage());
		} catch (Exception e) {
			AppLog.log("requireSmsCode  onResponse Exception", e, new Object[0]);
			listener.onFailure(-901, e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
}
