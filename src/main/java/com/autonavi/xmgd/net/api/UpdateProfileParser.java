package com.autonavi.xmgd.net.api;

import com.autonavi.xmgd.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateProfileParser<T> implements ResponseParser<T> {
	final AosVolleyClient api;

	UpdateProfileParser(AosVolleyClient api) {
		this.api = api;
	}

	@Override
	public T parse(String str) throws JSONException {
		JSONObject response = new JSONObject(str);
		JSONObject data = response.getJSONObject("profile");
		String userInfo = data.toString();
		AppLog.log("update user info : {?}", userInfo);
		com.a.a.j gson = new com.a.a.j();
		return (T) gson.a(userInfo, api.dataType);
	}
}
