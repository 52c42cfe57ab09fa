/*
 * Read-only holder for one day's weather, with every value kept as the text received, temperatures
 * and codes included. Only city has a setter, so it can be filled in for display separately from
 * the other fields.
 */
package com.autonavi.xmgd.dto.aos;

/**
 * 当天的天气: 预报日期、洗车指数描述、最高/最低温度、实时天气名称、代码和温度，以及显示用的城市名。
 */
public class WeatherInfo {
	private String forecast_date;
	private String desc;
	private String max_temp;
	private String min_temp;
	private String weather_name;
	private String weather_code;
	private String temperature;
	private String city;

	public String getForecast_date() {
		return forecast_date;
	}

	public String getDesc() {
		return desc;
	}

	public String getMax_temp() {
		return max_temp;
	}

	public String getMin_temp() {
		return min_temp;
	}

	public String getWeather_name() {
		return weather_name;
	}

	public String getWeather_code() {
		return weather_code;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
