/*
 * Calls the activity's openSearch with argument 2 when the edit-home control is tapped, then
 * records an analytics event for that press.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class RouteEditHomeClickListener implements View.OnClickListener {
    final RoutePlanActivity activity;

    RouteEditHomeClickListener(RoutePlanActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        this.activity.openSearch(2);

        // 添加统计事件
        UTTracker.getInstance().trackEventOnPage("ROUTEYemian", "ROUTE_EDITHOMEPRESS", null);
    }
}
