package com.autonavi.xmgd.phoneacompany;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tapping a suggested city reads its name from the activity's suggestions array and starts a
 * keyword search with it; the analytics event is logged whether or not the lookup succeeded.
 */
class SuggestCityItemClickListener implements AdapterView.OnItemClickListener {

	final SuggestCityActivity activity;
	
	SuggestCityItemClickListener(SuggestCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
		
		try {
			// The list position is offset by one: position 1 reads element 0, and position 0
			// throws JSONException, which is only logged.
			JSONObject citySuggestions = activity.suggestions.getJSONObject(index - 1);
			String citySuggestionsName = citySuggestions.getString("cityName");
			activity.searchKeyword(citySuggestionsName);
		} catch (JSONException e) {
			AppLog.error("{?} onItemClick ,error", e, new Object[] {});
		}
		
		UTTracker.getInstance().trackEventOnPage("SUGGESTCITYYemian", "SUGGESTCITY_DETAILPRESS", null);
	}

}
