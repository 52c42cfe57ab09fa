/*
 * Caches the views of one recycled search row; titleView is set per bind because POI and history
 * rows use different title views.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SearchResultViewHolder {
    ImageView iconView;
    View historyRow;

    View poiRow; // POI栏

    TextView subtitleView; // POI地址栏
    TextView titleView; // POI名称栏
    View poiClickArea; // POI栏参与点击的范围

    final SearchResultAdapter adapter;

    SearchResultViewHolder(SearchResultAdapter a) {
        this.adapter = a;
    }
}
