/*
 * Turns the raw weather reply into the client's dataType: WeatherJsonParser restructures it into a
 * JSONObject, which Gson then maps.
 */
package com.autonavi.xmgd.net.api;

import android.os.Environment;

import com.autonavi.xmgd.exception.AppException;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.util.WeatherJsonParser;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherParser<T> implements ResponseParser<T>{
	
	final AosVolleyClient api;
	
	WeatherParser(AosVolleyClient api){
		this.api = api;
	}
	
	@Override
	public T parse(String str) throws JSONException{
		// With logging enabled, the raw reply is also written to external storage through
		// DeviceUtil.writeLog.
		if(AppLog.isLogEnabled()){
			DeviceUtil.writeLog("AosWeather", str, Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		// If parseWeather throws AppException, the empty object stays, so Gson maps "{}" and
		// returns an instance with default field values.
		JSONObject response = new JSONObject();
		try {
			response = WeatherJsonParser.parseWeather(str);
		} catch (AppException e) {
			e.printStackTrace();
		}
		
		String carLoc = response.toString();
		AppLog.log("requestWeather weatherInfoJsonObject info : {?}", response.toString());
		Gson gson = new Gson();
		return (T) gson.fromJson(carLoc, api.dataType);
	}
}
