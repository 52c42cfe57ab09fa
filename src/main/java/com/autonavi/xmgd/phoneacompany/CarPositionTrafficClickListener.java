/*
 * Toggles the traffic layer on the car-position map by flipping its current state, then asks the
 * activity to redraw the traffic button.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class CarPositionTrafficClickListener implements View.OnClickListener {

    final MapCarPositionActivity activity;

    CarPositionTrafficClickListener(MapCarPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean traffEnable = !activity.aMap.isTrafficEnabled();

        activity.aMap.setTrafficEnabled(traffEnable);
        activity.updateTrafficButton();

    }
}
