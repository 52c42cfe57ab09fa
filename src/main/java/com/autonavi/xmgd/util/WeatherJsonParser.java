/*
 * Reduces a weather response to a flat JSON object. parseWeather takes the first element of the
 * root "data" array. Three helpers then copy the car-wash index description, the day high and
 * night low, and the live conditions into the same result object as the date.
 */
package com.autonavi.xmgd.util;

import com.autonavi.xmgd.dto.aos.WeatherInfo;
import com.autonavi.xmgd.exception.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气JSON解析工具类。
 */
public class WeatherJsonParser {

	public static JSONObject parseWeather(String jsonStr) throws AppException, JSONException {
		WeatherInfo weatherInfo = new WeatherInfo();
		JSONObject rs = new JSONObject();
		JSONObject json = new JSONObject(jsonStr);
		// 解析天气
		if (json.has("data")) {
			JSONArray array = json.getJSONArray("data");
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject data = array.getJSONObject(i);
				rs.put("forecast_date", data.getString("forecast_date"));
				parseWashIndex(rs, data);// 解析洗车指数
				parseTemperatures(rs, data);// 解析高低温度
				parseLiveWeather(rs, data);// 解析实时天气

				break; // 只解析第一条数据
			}
		} else {
			throw new AppException("weather response root is null !");
		}

		return rs;
	}

	// 解析洗车指数
	private static void parseWashIndex(JSONObject rs, JSONObject data) throws JSONException {
		if (data.has("index")) {
			JSONArray dataArray = data.getJSONArray("index");
			for (int j = 0; j < dataArray.length(); j++) {
				JSONObject obj = dataArray.getJSONObject(j);
				String name = obj.getString("name");
				if ("洗车指数".equals(name)) { // 只结果洗车指数
					rs.put("desc", obj.getString("desc"));
					break; // 找到目标值就退出吧，没必要多余的遍历。
				}
			}
		}
	}

	// 解析高温和低温
	private static void parseTemperatures(JSONObject rs, JSONObject data) throws JSONException {
		if (data.has("forecast_data")) {
			JSONArray dataArray = data.getJSONArray("forecast_data");
			for (int j = 0; j < dataArray.length(); j++) {
				JSONObject obj = dataArray.getJSONObject(j);
				String daynight = obj.getString("daynight");// 0代表白天，1代表夜间
				// Example: entries {daynight "0", max_temp "30"} and then {daynight "1", min_temp
				// "22"} give max_temp 30 and min_temp 22, and the loop stops after the second
				// entry.
				if (daynight.equals("0")) {
					rs.put("max_temp", obj.getString("max_temp"));
				} else if (daynight.equals("1")) {
					rs.put("min_temp", obj.getString("min_temp"));
				}

				// opt returns null for absent keys, so the loop stops only once both temperatures
				// are stored. Until then, a later entry of the same kind overwrites the earlier
				// value.
				if (rs.opt("max_temp") != null && rs.opt("min_temp") != null) {
					break; // 找到目标值就退出吧，没必要多余的遍历。
				}
			}

		}
	}

	// 解析实时天气
	private static void parseLiveWeather(JSONObject rs, JSONObject data) throws JSONException {
		if (data.has("live")) {
			JSONObject live = data.getJSONObject("live");
			// getString throws JSONException if any of these three keys is missing, which aborts
			// the whole parse.
			rs.put("weather_name", live.getString("weather_name"));
			rs.put("weather_code", live.getString("weather_code"));
			rs.put("temperature", live.getString("temperature"));
		}
	}

}
