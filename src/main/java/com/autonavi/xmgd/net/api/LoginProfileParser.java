/*
 * Pulls the "profile" object out of a login reply and maps it with Gson onto the client's
 * dataType. A missing profile throws JSONException to the caller.
 */
package com.autonavi.xmgd.net.api;

import com.autonavi.xmgd.log.AppLog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class LoginProfileParser<T> implements ResponseParser<T> {
	final AosVolleyClient api;

	LoginProfileParser(AosVolleyClient api) {
		this.api = api;
	}

	@Override
	public T parse(String str) throws JSONException {
		JSONObject response = new JSONObject(str);
		JSONObject data = response.getJSONObject("profile");
		String userInfo = data.toString();
		AppLog.log("login  user info : {?}", userInfo);
		Gson gson = new Gson();
		return (T) gson.fromJson(userInfo, api.dataType);
	}
}
