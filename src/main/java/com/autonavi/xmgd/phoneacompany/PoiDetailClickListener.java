/*
 * Opens MapViewPoiActivity for the POI at the row's position, passing it as a PoiItem under "poi"
 * with the history-or-favorite flag set, then records the detail press.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.util.MapUtil;

class PoiDetailClickListener implements View.OnClickListener {
final ReceivedDestinationAdapter adapter;

final int position;

PoiDetailClickListener(ReceivedDestinationAdapter receivedDestinationAdapter,
        int i) {
    adapter = receivedDestinationAdapter;
    position = i;
}

@Override
public void onClick(View v) {
    Intent intent = new Intent(adapter.activity, MapViewPoiActivity.class);
    // The position is fixed when getView creates the listener, so poiList must still have that
    // index when the click arrives.
    PoiInfo item = adapter.poiList.get(this.position);
    intent.putExtra("poi", MapUtil.poiInfoToPoiItem(item));
    intent.putExtra("KEY_IS_TO_VIEW_HISTORY_OR_FAVORITE", true);
    adapter.activity.startActivity(intent);
    UTTracker.getInstance().trackEventOnPage(
                "RECEIVEDDESTINATIONYemian",
                "RECEIVEDDESTINATION_DETAILPRESS", null);
}
}
