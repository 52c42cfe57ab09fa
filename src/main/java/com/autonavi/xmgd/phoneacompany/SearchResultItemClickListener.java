/*
 * Handles taps on the search screen's list, reading the item at the tapped position from the
 * activity's displayList. A PoiInfo opens MapViewPoiActivity with the POI converted to a PoiItem
 * under the "poi" extra; any other item is treated as a history map whose "keyWord" is searched
 * again, and only that branch records an analytics event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.util.MapUtil;

import java.util.HashMap;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultItemClickListener(SearchActivity a) {
        this.activity = a;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.log("[Searchactivity] mListView ItemClick : mResuleList.size = {?} ,index = {?}", this.activity.displayList.size(), position);

        // The position indexes displayList directly, so it has to match the order of the list the
        // adapter shows.
        Object obj = this.activity.displayList.get(position);

        if(obj instanceof PoiInfo) {
            PoiInfo poi = (PoiInfo)obj;
            Intent intent = new Intent(this.activity, MapViewPoiActivity.class);
            intent.putExtra("poi", MapUtil.poiInfoToPoiItem(poi));

            this.activity.startActivity(intent);
        }
        else {
            String keyWord = (String) ((HashMap)obj).get("keyWord");

            this.activity.searchKeyword(keyWord);

            // 添加统计事件
            UTTracker.getInstance().trackEventOnPage("WHEREYemian", "WHERE_HISTORYDESTINATIONPRESS", null);
        }
    }
}
