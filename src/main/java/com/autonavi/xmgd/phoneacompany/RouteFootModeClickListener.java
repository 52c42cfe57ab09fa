/*
 * One click handler per RoutePlanActivity. It keeps no state of its own and acts only through the
 * activity's mRouteMode field and setRouteMode.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

/**
 * Sets route mode MODE_FOOT on the activity.
 */
class RouteFootModeClickListener implements View.OnClickListener {
    final RoutePlanActivity activity;

    RouteFootModeClickListener(RoutePlanActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // The field is set first so the activity's stored mode matches what setRouteMode receives.
        this.activity.mRouteMode = this.activity.MODE_FOOT;
        this.activity.setRouteMode(this.activity.mRouteMode);
    }
}
