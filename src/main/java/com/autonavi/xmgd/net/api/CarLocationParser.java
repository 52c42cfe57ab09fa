package com.autonavi.xmgd.net.api;

import com.autonavi.xmgd.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

class CarLocationParser<T> implements ResponseParser<T>{
	
	final AosVolleyClient api;
	
	CarLocationParser(AosVolleyClient api){
		this.api = api;
	}
	
	@Override
	public T parse(String str) throws JSONException{
		JSONObject response = new JSONObject(str);
		JSONObject data = response.getJSONObject("data");
		String carLoc = data.toString();
		AppLog.log("find car location : {?}", carLoc);
		com.a.a.j gson = new com.a.a.j();
		return (T) gson.a(carLoc, api.dataType);
	}
}
