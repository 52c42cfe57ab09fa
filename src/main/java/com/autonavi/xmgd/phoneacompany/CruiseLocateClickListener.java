/*
 * Click handler on the cruise map that moves the camera to the current location.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.log.AppLog;

class CruiseLocateClickListener implements View.OnClickListener {

    final MapCruiseActivity activity;

    CruiseLocateClickListener(MapCruiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLog.log("ViewMapActivity btn_locate_id = click");

        this.activity.moveToCurrentLocation(this.activity.aMap);
        // The flag is cleared after the move, so the activity no longer treats the initial camera
        // step as pending once the user has located by hand.
        this.activity.initialCameraPending = false;
    }
}
