package com.autonavi.xmgd.phoneacompany;

import android.view.View;

/**
 * Sets route mode 1 on the activity.
 */
class RouteModeClickListener implements View.OnClickListener {
    final RoutePlanActivity activity;

    RouteModeClickListener(RoutePlanActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // The field is set first so the activity's stored mode matches what setRouteMode receives.
        this.activity.mRouteMode = 1;
        this.activity.setRouteMode(this.activity.mRouteMode);
    }
}
