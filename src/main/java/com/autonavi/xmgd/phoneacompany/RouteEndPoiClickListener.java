/*
 * Points the activity's pending search at the route's END_POI_INDEX slot, then opens POI search.
 * Both fields are written before openSearchForPoi is called.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

/**
 * Opens POI search for the route, targeting the activity's default slot instead of the start slot.
 */
class RouteEndPoiClickListener implements View.OnClickListener {
    final RoutePlanActivity activity;

    RouteEndPoiClickListener(RoutePlanActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        this.activity.mTargetType = this.activity.TARGET_ROUTE;
        this.activity.mWalkPoiOpt = this.activity.END_POI_INDEX;
        this.activity.openSearchForPoi();
    }
}
