/*
 * Lists nearby-search categories in an expandable list and starts a POI search when a child row is
 * tapped. onCreate reads the city name and an optional location from the starting intent. initList
 * then wires the list to an adapter that receives this activity and starts AroundCategoryLoadTask.
 * parseCategories fills groupList with parent categories and their children, readAssetFile
 * supplies text from assets, and setGroupIndicator draws the group icons. A child tap picks a
 * keyword, and searchAround resolves a location before calling startPoiSearch.
 */
package com.autonavi.xmgd.phoneacompany;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.app.GDService;
import com.autonavi.xmgd.dto.AroundSearchDto;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.view.GDTitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周边搜索主界面
 */
public class AroundSearchActivity extends GDActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	protected LayoutInflater inflater;
	ExpandableListView listView;
	AroundSearchExpandableAdapter adapter;
	/**
	 * Default city, replaced in onCreate by the "cityName" extra.
	 */
	private String cityName = "厦门市";
	
	Handler handler = new AroundRefreshHandler(this);
	/**
	 * Parent categories in list order. onChildClick indexes this list by the group position the
	 * list reports, so the two have to line up.
	 */
	ArrayList<AroundSearchDto> groupList = new ArrayList<AroundSearchDto>();
	
	/** 周边搜索定位结果 */
	private LatLng location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.around_search_main);
		GDTitle titleBar = (GDTitle) findViewById(R.id.around_title_bar);
		titleBar.setText(R.string.around_tab);
		
		cityName = getIntent().getExtras().getString("cityName");
		// May be null, in which case searchAround falls back to the service's last known fix.
		location = (LatLng) getIntent().getExtras().getParcelable("aroundLoc");
		
		
		initList();
	}

	/**
	 * 设置分类左侧图标（按资源名查找）和右侧展开状态图标
	 */
	void setGroupIndicator(TextView view, String iconName, boolean expanded) {
		// getIdentifier returns 0 for an unknown name, so iconName must name an existing drawable
		// or the getDrawable call below fails.
		int iconId = getResources().getIdentifier(iconName, "drawable", getPackageName());
		int arrowId = expanded ? R.drawable.around_group_expanded : R.drawable.around_group_collapsed;
		Drawable arrow = getResources().getDrawable(arrowId);
		Drawable icon = getResources().getDrawable(iconId);
		// setCompoundDrawables uses each drawable's own bounds, so both drawables are sized to
		// their minimum width and height first.
		arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		view.setCompoundDrawables(icon, null, arrow, null);
		view.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.around_group_icon_padding));
	}

	/**
	 * Turns a JSON array of parents, each with parent_id, parent_name, parent_drawable and a
	 * "chilelist" array of child_id and child_name entries, into AroundSearchDto groups appended
	 * to groupList.
	 */
	void parseCategories(String jsonStr) {
		try {
			JSONArray pArray = new JSONArray(jsonStr);
		    
			for (int p = 0; p < pArray.length(); p++) {
				JSONObject pJson = pArray.getJSONObject(p);
				AroundSearchDto pDto = new AroundSearchDto();
				pDto.setId(pJson.getString("parent_id"));
				pDto.setName(pJson.getString("parent_name"));
				pDto.setDrawable(pJson.getString("parent_drawable"));
				JSONArray cArray = pJson.getJSONArray("chilelist");
				for (int c = 0; c < cArray.length(); c++) {
					JSONObject cJson = cArray.getJSONObject(c);
					AroundSearchDto cDto = new AroundSearchDto();
					cDto.setId(cJson.getString("child_id"));
					cDto.setName(cJson.getString("child_name"));
					pDto.addChildDto(cDto);
				}
				// A group is added only after all its children parse. On a JSONException, groups
				// added earlier stay in the list and the rest are skipped.
				groupList.add(pDto);
			}
		} catch (JSONException e) {
			AppLog.logException("[AroundSearchActivity] praseJosn : JSONException = {?}",
					 e, "");
		}
	}

	/**
	 * Reads an asset into one string. readLine strips line breaks and nothing adds them back, so
	 * the lines are joined directly. If reading fails partway, the text read so far is returned.
	 */
	String readAssetFile(String fileName) {
		StringBuffer sb = new StringBuffer();
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		try {
			inputStreamReader = new InputStreamReader(getResources()
					.getAssets().open(fileName));
			reader = new BufferedReader(inputStreamReader);
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			AppLog.logException(
					"[AroundSearchActivity] getFromAssets : Exception = {?}",
					e, "");
		} finally {
			try {
				reader.close();
				inputStreamReader.close();
			} catch (IOException e) {
				AppLog.logException(
						"[AroundSearchActivity] getFromAssets : IOException = {?}",
						e, "");
			}
		}
		return sb.toString();
	}

	/**
	 * Checks the network first, then prefers the intent's location over GDService's last known
	 * fix; with neither, it shows a toast and stops.
	 */
	private void searchAround(String keyWork) {
		if (!DeviceUtil.isNetworkConnected(getApplicationContext())) {
			showToast(R.string.toast_network_fail);
			return;
		}
		LatLng aroundLoc = location;
		if (location == null) {
			if (GDService.getInstance() == null || GDService.getInstance().getLastLocation() == null) {
				showToast(R.string.around_nolocation);
				return;
			}
			AMapLocation loc = GDService.getInstance().getLastLocation();
			aroundLoc = new LatLng(loc.getLatitude(), loc.getLongitude());
		}
		// The search runs in the intent's city around the resolved point, using the keyword from
		// the tapped row.
		startPoiSearch(1, this.cityName, null, keyWork, aroundLoc);
	}

	private void initList() {
		listView = (ExpandableListView) findViewById(R.id.around_search_list);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		inflater = LayoutInflater.from(getApplicationContext());
		adapter = new AroundSearchExpandableAdapter(this);
		listView.setAdapter(adapter);

		new AroundCategoryLoadTask(this).execute();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		AppLog
				.log(
						"[AroundSearch] onGroupClick : groupPosition = {?} , id = {?}",
						groupPosition, id);
		// Returning false leaves expand and collapse to the list's default handling.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		List<AroundSearchDto> childList = groupList.get(groupPosition)
				.getChildList();
		String keyWord = groupList.get(groupPosition).getName();
		// Child position 0 searches by the group's own name, and any other position uses that
		// child's name. For a group A with children c0 and c1, tapping c0 searches "A" and tapping
		// c1 searches "c1".
		if (childPosition != 0) {
			keyWord = childList.get(childPosition).getName();
		}
		AppLog
				.log(
						"[AroundSearch] onChildClick : groupPosition = {?} , childPosition = {?} ,id = {?} ,keyWork = ",
						groupPosition, childPosition, id, keyWord);
		searchAround(keyWord);
		return false;
	}
}
