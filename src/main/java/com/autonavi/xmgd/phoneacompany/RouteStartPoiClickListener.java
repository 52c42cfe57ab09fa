/*
 * Shares its steps with RouteEndPoiClickListener and differs only in the slot index. mTargetType
 * and mWalkPoiOpt are both written before openSearchForPoi is called.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

/**
 * Opens POI search with the start slot as the pending target.
 */
class RouteStartPoiClickListener implements View.OnClickListener {
    final RoutePlanActivity activity;

    RouteStartPoiClickListener(RoutePlanActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        this.activity.mTargetType = this.activity.TARGET_ROUTE;
        // START_POI_INDEX marks which route slot the chosen POI fills.
        this.activity.mWalkPoiOpt = this.activity.START_POI_INDEX;
        this.activity.openSearchForPoi();
    }
}
