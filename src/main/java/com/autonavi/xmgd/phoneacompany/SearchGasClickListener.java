/*
 * Searches nearby gas stations: the localized search_gas text is stored as lastQuery and passed to
 * searchAround, then an analytics event is recorded.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class SearchGasClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchGasClickListener(SearchActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // 搜索加油站
        this.activity.lastQuery = this.activity.getString(R.string.search_gas);
        this.activity.searchAround(this.activity.lastQuery);

        // 添加统计事件
        UTTracker.getInstance().trackEventOnPage("WHEREYemian", "WHERE_GASPRESS", null);
    }
}
