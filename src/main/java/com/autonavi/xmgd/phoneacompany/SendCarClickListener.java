/*
 * Sends the row's POI, captured when the row was bound, to the car through the activity, passing
 * null for the first two arguments, and then records the press.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.PoiInfo;

class SendCarClickListener
implements View.OnClickListener {
    final PoiListAdapter adapter;
    final PoiInfo poiInfo;

    SendCarClickListener(PoiListAdapter poiListAdapter, PoiInfo poiInfo) {
        this.adapter = poiListAdapter;
        this.poiInfo = poiInfo;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.sendToCar(null, null, this.poiInfo);
        UTTracker.getInstance().trackEventOnPage("FAVOURITEYemian", "FAVOURITE_SENDCARPRESS", null);
    }
}
