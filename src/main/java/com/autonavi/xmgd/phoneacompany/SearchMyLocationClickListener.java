/*
 * Handles the my-location button by building a PoiInfo that carries only a fixed name, with no
 * other field set here, logging it and handing it to selectPoi.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.log.AppLog;

class SearchMyLocationClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchMyLocationClickListener(SearchActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // 将我的位置定义为添加点
        PoiInfo poi = new PoiInfo();
        poi.setName("\u6211\u7684\u4f4d\u7f6e");
        AppLog.log("[AddWayPointActivity] btnMyLocation : name = {?}", new Object[] { poi.getName() });
        this.activity.selectPoi(poi);
    }
}
