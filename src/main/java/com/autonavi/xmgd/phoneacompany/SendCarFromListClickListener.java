/*
 * Fetches the current location from GDService and stores it on the activity. With no location it
 * shows a toast. Otherwise it stores the POI as the activity's selectedPoi, as a PoiItem, and
 * passes the original PoiInfo to sendToCar.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.app.GDService;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.util.MapUtil;

/**
 * Bound to the row's btn_monitor; behaves like ReceivedDestSendCarClickListener, including the
 * tracked event.
 */
class SendCarFromListClickListener implements View.OnClickListener {
final ReceivedDestinationAdapter adapter;

final PoiInfo poi;

SendCarFromListClickListener(
        ReceivedDestinationAdapter receivedDestinationAdapter, PoiInfo poiInfo) {
    adapter = receivedDestinationAdapter;
    poi = poiInfo;
}

@Override
public void onClick(View v) {
    // The location is fetched again on every click and overwrites the activity's field, even with
    // null.
    adapter.activity.location = GDService.getInstance().getLocation();
    if (adapter.activity.location == null) {
        adapter.activity.showToast(2131427438);
    } else {
        adapter.activity.selectedPoi = MapUtil.poiInfoToPoiItem(this.poi);
        adapter.activity.sendToCar(this.poi);
    }
    // The event is recorded whether or not a location was found.
    UTTracker.getInstance().trackEventOnPage(
                "RECEIVEDDESTINATIONYemian",
                "RECEIVEDDESTINATION_SENDCARPRESS", null);
}
}
