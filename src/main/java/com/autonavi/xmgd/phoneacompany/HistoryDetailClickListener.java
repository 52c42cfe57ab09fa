/*
 * Opens the map detail screen for a history row and records the press as an analytics event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.util.MapUtil;

class HistoryDetailClickListener implements View.OnClickListener {

    final HistoryDestinationAdapter adapter;
    final int position;

    HistoryDetailClickListener(HistoryDestinationAdapter a, int pos) {
        adapter = a;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        Intent details = new Intent(adapter.activity, MapViewPoiActivity.class);
        // The POI is read from the adapter's list by index when the click happens, so the position
        // must still be valid then; it is turned into a PoiItem before being put in the extra
        // named "poi".
        details.putExtra("poi",MapUtil.poiInfoToPoiItem(adapter.pois.get(position)));
        adapter.activity.startActivity(details);
        UTTracker.getInstance().trackEventOnPage("HISTORYDESTINATIONYemian", "HISTORYDESTINATION_DETAILPRESS", null);
    }

}
