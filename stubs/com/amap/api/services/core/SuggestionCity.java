// Stand-in for the map SDK's SuggestionCity: a city where a keyword not found in the searched
// city does occur, with the number of matches there.
package com.amap.api.services.core;

public class SuggestionCity {
	private final String cityName;
	private final String cityCode;
	private final String adCode;
	private final int suggestionNum;

	public SuggestionCity(String cityName, String cityCode, String adCode, int suggestionNum) {
		this.cityName = cityName;
		this.cityCode = cityCode;
		this.adCode = adCode;
		this.suggestionNum = suggestionNum;
	}

	public String getCityName() {
		return cityName;
	}

	public int getSuggestionNum() {
		return suggestionNum;
	}
}
