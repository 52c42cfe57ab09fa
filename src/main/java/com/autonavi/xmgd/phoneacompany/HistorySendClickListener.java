/*
 * Sends the POI fixed when the listener is built to the car through the activity, then records the
 * press as an analytics event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.PoiInfo;

class HistorySendClickListener implements View.OnClickListener {

    final HistoryDestinationAdapter adapter;
    final PoiInfo info;

    HistorySendClickListener(HistoryDestinationAdapter a, PoiInfo p) {
        adapter = a;
        info = p;
    }

    @Override
    public void onClick(View v) {
        // The first two arguments are passed as null; only the POI is given.
        adapter.activity.sendToCar(null, null, info);
        UTTracker.getInstance().trackEventOnPage("HISTORYDESTINATIONYemian", "HISTORYDESTINATION_SENDCARPRESS", null);
    }

}
