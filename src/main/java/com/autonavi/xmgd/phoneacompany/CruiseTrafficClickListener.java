/*
 * Toggles the traffic layer on the cruise map by inverting the map's current setting, then has the
 * activity refresh its traffic button to match.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class CruiseTrafficClickListener implements View.OnClickListener {

    final MapCruiseActivity activity;

    CruiseTrafficClickListener(MapCruiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean traffEnable = !activity.aMap.isTrafficEnabled();

        this.activity.aMap.setTrafficEnabled(traffEnable);

        activity.updateTrafficButton();

    }
}
