/*
 * Searches nearby parking: the localized search_park text is stored as lastQuery and passed to
 * searchAround, then an analytics event is recorded.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class SearchParkClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchParkClickListener(SearchActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // 搜索停车场
        this.activity.lastQuery = this.activity.getString(R.string.search_park);
        this.activity.searchAround(this.activity.lastQuery);

        // 添加统计事件
        UTTracker.getInstance().trackEventOnPage("WHEREYemian", "WHERE_PARKPRESS", null);
    }
}
