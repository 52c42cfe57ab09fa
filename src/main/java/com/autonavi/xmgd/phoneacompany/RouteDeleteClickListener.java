/*
 * Removes a waypoint when its row's delete button is tapped, using the row position stored in the
 * button's tag, then records an analytics event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class RouteDeleteClickListener implements View.OnClickListener {
    final RoutePoiAdapter adapter;

    RouteDeleteClickListener(RoutePoiAdapter a) {
        this.adapter = a;
    }

    public void onClick(View v) {
        int index = (Integer) v.getTag();

        // update waypoints
        this.adapter.activity.removeWaypoint(index);

        // 添加统计事件
        UTTracker.getInstance().trackEventOnPage("ROUTEYemian", "ROUTE_DELETEWAYPOINTPRESS", null);
    }
}
