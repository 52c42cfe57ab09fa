/*
 * Receives input tips for the search box and shows their names as suggestions. A result code of 0
 * with a list replaces the activity's suggestions with each tip's name and sets a new adapter on
 * suggestList; a null list is logged as an error, and any other code leaves the suggestions
 * unchanged.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.ArrayAdapter;

import com.autonavi.xmgd.log.AppLog;

import java.util.List;

class SearchTipsListener implements com.amap.api.services.help.Inputtips.InputtipsListener {
    final SearchActivity activity;

    SearchTipsListener(SearchActivity a) {
        this.activity = a;
    }

    public void onGetInputtips(List<com.amap.api.services.help.Tip> tipList, int rCode) {
        if(rCode == 0) {
            if(tipList == null) {
                AppLog.logError("[SearchActivity] onTextChanged : tipList = {?}", null, new Object[] { tipList});
            }
            else {
                // Cleared first so tips from an earlier query do not mix with this one.
                this.activity.suggestions.clear();

                for(int i = 0; i < tipList.size(); i++) {
                    this.activity.suggestions.add(tipList.get(i).getName());
                }

                // A new adapter backed by suggestions is set on each callback.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.activity.getApplicationContext(), R.layout.search_keyword_row, this.activity.suggestions);
                this.activity.suggestList.setAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();
            }
        }
    }
}
