/*
 * Extracts the "data" object from a car location reply and maps it with Gson onto the client's
 * dataType. getJSONObject throws JSONException when "data" is absent or not an object, and that
 * exception reaches the caller.
 */
package com.autonavi.xmgd.net.api;

import com.autonavi.xmgd.log.AppLog;
import com.google.gson.Gson;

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
		Gson gson = new Gson();
		return (T) gson.fromJson(carLoc, api.dataType);
	}
}
