/*
 * Handles AMap POI search results for PoiSearchHelper. A result matching the helper's current
 * query leads to the first results page, a later page, a direct city search, a suggested-city
 * list, or an error toast. Every path except the direct city search ends the same way: it records
 * SUCCESS or FAILED, re-enables the activity, calls showAgooMessageNow and dismisses the dialog.
 * Detail results only re-enable the activity and show the Agoo message.
 */
package com.autonavi.xmgd.app;

import android.os.Bundle;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.analytics.UTTracker;

import java.util.ArrayList;
import java.util.List;

class PoiSearchResultListener implements PoiSearch.OnPoiSearchListener {
	final PoiSearchHelper host;

	PoiSearchResultListener(PoiSearchHelper host) {
		this.host = host;
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItem, int rcode) {
		// Neither the detail nor rcode is read here.
		host.activity.setEnabled(true);
		host.activity.showAgooMessageNow();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// Only a non-empty POI list sets this. Suggestions, stale queries and error codes all end
		// as FAILED.
		boolean isSuccess = false;
		host.activity.dismissDialog();
		if (rcode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A result for a different query falls through with no toast and is recorded as
				// FAILED.
				if (result.getQuery().equals(host.query)) {// 是否是同一条
					ArrayList<PoiItem> poiItems = result.getPois();// 取得poiitem数据
					List<SuggestionCity> suggestionCities = result
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					if (poiItems != null && poiItems.size() > 0) {
						AppLog.log("doSearchQuery Result = {?}", poiItems
								.size());
						isSuccess = true;

						// Page 0 opens the result screen with the total page count. Later pages go
						// into a Bundle for the activity; for example, page 2 of 5 gives pageNum 2
						// and pageCount 5.
						int currentPage = result.getQuery().getPageNum();// 当前页面，从0开始计数
						if (currentPage == 0) {
							host.startResultActivity(poiItems, result
									.getPageCount());
						} else {
							Bundle bundle = new Bundle();
							bundle.putInt("pageNum", currentPage);
							bundle.putInt("pageCount", result.getPageCount());
							bundle.putParcelableArrayList("poiItems", poiItems);
							host.activity.showPoiBundle(bundle);
						}
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						AppLog
								.log(
										"doSearchQuery suggestionCities ={?} , mSearchType = {?}",
										suggestionCities.size(),
										host.searchType);
						// Search type 1 never follows city suggestions and shows the error_key
						// toast instead.
						if (host.searchType == 1) {
							host.activity.showToast(R.string.error_key);
						} else {
							// With one suggested city, the search runs again in that city and the
							// method returns at once, skipping the state update, re-enable and
							// dismiss steps. With more cities, the chooser opens and the event is
							// tracked.
							if (suggestionCities.size() == 1) {// 如果推荐城市列表长度为1，则直接搜索
								String city = suggestionCities.get(0)
										.getCityName();
								host.activity.searchInCity(host.searchType, city,
										host.keyWord, host.aroundCategory,
										host.aroundLoc);
								return;
							} else {
								host.startSuggestCityActivity(suggestionCities);
								UTTracker.getInstance()
										.trackEventOnPage("WHEREYemian",
												"WHERE_SEARCHTOCITY", null);
							}
						}
					} else {
						AppLog.log(
								"doSearchQuery no data  = {?} ==  {?}",
								poiItems, suggestionCities);
						host.activity.showToast(R.string.error_key);
					}
				}
			} else {
				host.activity.showToast(R.string.error_key);
			}
		} else if (rcode == 27) {
			host.activity.showToast(R.string.error_network);
		} else if (rcode == 32) {
			host.activity.showToast(R.string.error_invalid_key);
		} else {
			AppLog.log("rCode = {?}", (Throwable) null, rcode);
			host.activity.showToast(host.activity.getString(R.string.unknown_error));
		}
		
		if (!isSuccess) {
			host.activity.setPoiSearchState(PoiSearchState.FAILED);
		} else {
			host.activity.setPoiSearchState(PoiSearchState.SUCCESS);
		}
		host.activity.setEnabled(true);
		host.activity.showAgooMessageNow();
		// dismissDialog already ran on entry and runs again here at the end.
		host.activity.dismissDialog();
	}
}
