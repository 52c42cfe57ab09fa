/*
 * Handles the sync check reply. On result true it saves the user's login info and passes need_down
 * as a string to the callback. On false it forwards the code and message, and unparsable JSON
 * becomes -901 with the raw reply.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.Response;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.util.AppPreferences;

import org.json.JSONObject;

class SyncDownloadResponseListener implements Response.Listener<String> {

	final AosVolleyClient api;
	final Callback<String> callback;
	final UserInfo user;

	SyncDownloadResponseListener(AosVolleyClient api,
			Callback<String> callback, UserInfo user) {
		this.api = api;
		this.callback = callback;
		this.user = user;
	}

	public void handleResponse(String str) {
		AppLog.log("AosResponseSucessListener response : {?}", str);
		try {
			JSONObject obj = new JSONObject(str);
			boolean resul = obj.optBoolean("result", false);

			if (resul) {
				if (callback != null) {
					// Only the ts assignment is conditional: ts advances when need_down is 0 or
					// missing. When a download is needed, ts is set later by
					// FavoriteListResponseListener once StringCallbackAdapter chains that
					// download; the login info is saved either way.
					if(obj.optInt("need_down", 0)==0)
						user.ts = obj.optDouble("ts", 0);
					new AppPreferences(api.context).saveLoginInfo(user);
					callback.onSuccess(obj.optString("need_down"));
				}
			} else {
				int code = obj.optInt("code");
				String message = obj.optString("message");
				if (callback != null) {
					callback.onFailure(code, message);
				}
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onFailure(-901, "parse json error "+str);
			}
		}
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
}
