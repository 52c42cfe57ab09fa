/*
 * Row button that sends a received destination to the car. Before calling sendToCar, it writes the
 * current location and the chosen POI into fields of the owning activity. The activity therefore
 * reads that shared state rather than parameters.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.app.GDService;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.util.MapUtil;

class ReceivedDestSendCarClickListener implements View.OnClickListener {
final ReceivedDestinationAdapter adapter;

final PoiInfo poi;

ReceivedDestSendCarClickListener(
        ReceivedDestinationAdapter receivedDestinationAdapter, PoiInfo poiInfo) {
    adapter = receivedDestinationAdapter;
    poi = poiInfo;
}

@Override
public void onClick(View v) {
    // Location is read again on each click; without one only a toast is shown, and the event is
    // tracked in both cases.
    adapter.activity.location = GDService.getInstance().getLocation();
    if (adapter.activity.location == null) {
        // The argument is a string resource id passed straight to showToast.
        adapter.activity.showToast(2131427438);
    } else {
        // selectedPoi is set before sendToCar, so the activity already holds the converted item.
        adapter.activity.selectedPoi = MapUtil.poiInfoToPoiItem(this.poi);
        adapter.activity.sendToCar(this.poi);
    }
    UTTracker.getInstance().trackEventOnPage(
                "RECEIVEDDESTINATIONYemian",
                "RECEIVEDDESTINATION_SENDCARPRESS", null);
}
}
