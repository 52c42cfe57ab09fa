/*
 * On click, passes the PoiInfo captured when the row was bound to the activity's selectPoi;
 * getView attaches it to the row's detail button.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.dto.PoiInfo;

class PoiSelectClickListener implements View.OnClickListener {
final ReceivedDestinationAdapter adapter;

final PoiInfo poi;

PoiSelectClickListener(
        ReceivedDestinationAdapter receivedDestinationAdapter, PoiInfo poiInfo) {
    adapter = receivedDestinationAdapter;
    poi = poiInfo;
}

@Override
public void onClick(View v) {
    adapter.activity.selectPoi(this.poi);
}
}
