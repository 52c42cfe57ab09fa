/*
 * Reruns the POI search with the parameters the result activity already holds: current page,
 * search type, city, keyword, nearby category and location.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class SearchResultRefreshClickListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchResultRefreshClickListener(SearchResultActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // 重新搜索POI
        this.activity.searchPoi(this.activity.currentPage,
                this.activity.searchType, this.activity.cityName,
                this.activity.keyWord, this.activity.aroundCategory,
                this.activity.aroundLoc);
    }
}
