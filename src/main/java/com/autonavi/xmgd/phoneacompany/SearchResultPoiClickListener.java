/*
 * Opens the detail view for a tapped search result and then stores that result in search history;
 * the adapter's item at the position must be a PoiItem, which is converted to PoiInfo before
 * addPoi.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.util.MapUtil;

class SearchResultPoiClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActivity activity;

    SearchResultPoiClickListener(SearchResultActivity a) {
        this.activity = a;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 显示POI的详细信息
        this.activity.openPoiDetail(position);
        PoiInfo poi = MapUtil.poiItemToPoiInfo((PoiItem)parent.getAdapter().getItem(position));
        this.activity.historyStore.addPoi(poi);

        // 添加统计事件
        UTTracker.getInstance().trackEventOnPage("SEARCHRESULTYemian", "SEARCHRESULT_DETAILPRESS", null);
    }
}
