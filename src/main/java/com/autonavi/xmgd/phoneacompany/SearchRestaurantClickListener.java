/*
 * Searches nearby restaurants: the localized search_restaurant text is stored as lastQuery and
 * passed to searchAround, then an analytics event is recorded.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class SearchRestaurantClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchRestaurantClickListener(SearchActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // 搜索餐馆
        this.activity.lastQuery = this.activity.getString(R.string.search_restaurant);
        this.activity.searchAround(this.activity.lastQuery);

        // 添加统计事件
        UTTracker.getInstance().trackEventOnPage("WHEREYemian", "WHERE_RESTAURANTPRESS", null);
    }
}
