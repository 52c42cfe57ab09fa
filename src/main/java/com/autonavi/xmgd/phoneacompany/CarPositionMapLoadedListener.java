/*
 * Once the car-position map finishes loading, marks the car position as ready, then sets up the
 * locate button and shows the car.
 */
package com.autonavi.xmgd.phoneacompany;

import com.amap.api.maps.AMap.OnMapLoadedListener;

class CarPositionMapLoadedListener implements OnMapLoadedListener {

    final MapCarPositionActivity activity;

    CarPositionMapLoadedListener(MapCarPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        this.activity.carPositionReady = true;

        activity.initLocateButton();
        activity.showCarPosition();
    }
}
