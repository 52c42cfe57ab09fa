package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class CarPositionRefreshClickListener implements View.OnClickListener {

    final MapCarPositionActivity activity;

    CarPositionRefreshClickListener(MapCarPositionActivity activity) {
        this.activity = activity;
    }

    /**
     * The refresh button hands off entirely to the activity's routeToCar.
     */
    @Override
    public void onClick(View v) {
        activity.routeToCar();
    }
}
