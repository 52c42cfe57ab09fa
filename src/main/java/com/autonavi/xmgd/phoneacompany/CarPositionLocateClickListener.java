/*
 * Click handler that recentres the car-position activity's map on the stored car position through
 * the activity's camera move.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class CarPositionLocateClickListener implements View.OnClickListener {

    final MapCarPositionActivity activity;

    CarPositionLocateClickListener(MapCarPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moveCamera(activity.aMap, activity.carPosition);
    }
}
