/*
 * Runs one page of an AMap POI search for GDActivity, either by keyword (searchType 0) or by
 * category around a point, and launches the result or suggested-city screen. doSearch checks the
 * network, records keywords, shows a cancellable wait dialog, builds the query and fires it
 * asynchronously with the activity disabled. PoiSearchResultListener receives the outcome, while
 * the dialog's cancel button or back key stops the wait. Both launched screens receive the same
 * search parameters through buildBundle.
 */
package com.autonavi.xmgd.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiSearch;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.phoneacompany.SearchResultActivity;
import com.autonavi.xmgd.phoneacompany.SuggestCityActivity;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 搜索的类型有关键词搜索和周边搜索
class PoiSearchHelper {

	final GDActivity activity;
	
	private String cityName;
	private Context context;

	int searchType;

	/**
	 * The page requested from AMap; it stays 0 unless the paging constructor sets it.
	 */
	private int pageNum = 0;

	String keyWord;

	LatLng aroundLoc;
	PoiSearch poiSearch;
	PoiSearch.Query query;
	String aroundCategory;

	/**
	 * Paging constructor: it delegates everything else, then overrides the page that the other
	 * constructor reset to 0.
	 */
	public PoiSearchHelper(GDActivity GDActivity, Context context,
			int pageNum, int searchType, String cityName, String keyword,
			String aroundCategory, LatLng aroundLoc) {
		this(GDActivity, context, searchType,cityName , keyword, aroundCategory, aroundLoc);
		this.pageNum = pageNum;
	}

	public PoiSearchHelper(GDActivity GDActivity, Context context,
			int searchType, String cityName, String keyword,
			String aroundCategory, LatLng aroundLoc) {
		super();
		this.activity = GDActivity;
		this.pageNum = 0;
		this.context = context;
		this.pageNum = 0;
		this.searchType = searchType;
		this.cityName = cityName;
		this.keyWord = keyword;
		this.aroundLoc = aroundLoc;
		this.aroundCategory = aroundCategory;

		AppLog.log(
				"DaSearch searchType = {?}, cityName = {?} , keyword = {?}  , aroundCategory = {?}  , mAroundLoc = {?} ",
				 searchType,cityName ,
				 keyword,  aroundCategory,  this.aroundLoc);
	}

	final void startResultActivity(ArrayList<PoiItem> poiList, int totalPage) {
		Intent intent = new Intent(activity.getApplicationContext(),
				SearchResultActivity.class);
		Bundle bundle = buildBundle();
		// poiItems carries this page's results and pageCount the total number of pages, beside the
		// search parameters.
		bundle.putParcelableArrayList("poiItems", poiList);
		bundle.putInt("pageCount", totalPage);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	final void startSuggestCityActivity(List<SuggestionCity> cities) {
		// Encodes the cities as a JSON array string, e.g. two cities give
		// [{"cityName":"A","sugguestionNum":3},{"cityName":"B","sugguestionNum":1}]; readers must
		// use the key sugguestionNum spelled exactly so. A failed put still appends the partly
		// filled object.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < cities.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("cityName", cities.get(i).getCityName());
				jsonObject.put("sugguestionNum", cities.get(i)
						.getSuggestionNum());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}
		Intent intent = new Intent(activity.getApplicationContext(),
				SuggestCityActivity.class);
		Bundle bundle = buildBundle();

		AppLog.log("showSuggestCity : {?}", new Gson().toJson(jsonArray));
		bundle.putString("suggestionCity", jsonArray.toString());

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	private Bundle buildBundle() {
		Bundle bundle = new Bundle();
		// Keyword searches pass only keyWord; every other type passes the category and centre, so
		// receivers choose which keys to read by searchType.
		if (searchType == 0) {
			bundle.putString("keyWord", keyWord);
		} else {
			bundle.putString("aroundCategory", aroundCategory);
			bundle.putParcelable("aroundLoc", aroundLoc);
		}
		bundle.putInt("searchType", searchType);
		bundle.putString("cityName", cityName);
		return bundle;
	}

	public void doSearch() {
		if (!DeviceUtil.isNetworkConnected(activity.getApplicationContext())) {
			activity.showToast(R.string.network_error);
			return;
		}

		if (searchType == 0) {
			// Only keyword searches are recorded in settings.
			boolean isSaveKeyWord = activity.settings.saveSearchKeyWord(keyWord);
			AppLog.log("doSearchQuery keyWord = {?}, isSaveKeyWord = {?}",
					keyWord, isSaveKeyWord);
		}

		// The builder leaves the dialog non-cancelable; the next lines reopen back-key cancel
		// while ignoring outside touches, so a stray tap cannot abort the search.
		GDDialog dialog = activity.showDialogWithCancel(R.string.route_wait,
				new SearchDismissClickListener(this));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		
		dialog.setOnCancelListener(new PoiSearchCancelListener(this));

		// Any non-zero type takes the around path here, yet only type 1 adds the circular bound
		// below.
		if (searchType == 0) {

			AppLog.log(
					"poi keyword search \uff1a mKeyWord = {?},mCityName = {?}",
					keyWord, cityName);
			query = new PoiSearch.Query(keyWord, "", cityName);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		} else {
			AppLog.log(
					"poi arround search \uff1a mAroundCategory = {?},mCityName = {?}",
					aroundCategory, cityName);
			query = new PoiSearch.Query("", aroundCategory, cityName);
		}
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(pageNum);// 设置查询的页码
		poiSearch = new PoiSearch(context, query);

		poiSearch.setOnPoiSearchListener(new PoiSearchResultListener(this));
		// Limits the category search to a circle of radius 20000 around aroundLoc; the true flag
		// asks for results sorted by distance.
		if (searchType == 1) {
			// centerpoint - 中心点
			poiSearch.setBound(new PoiSearch.SearchBound(MapUtil.toLatLonPoint(aroundLoc), 20000, true));
		}
		// Disabled before the async call and stays so until setEnabled(true) is called, as
		// SearchDismissClickListener does on cancel.
		activity.setEnabled(false);
		poiSearch.searchPOIAsyn();

	}

}
