/*
 * Sends a click on a history row to the activity's POI handler, with the POI fixed when the
 * listener is built.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.dto.PoiInfo;

class HistoryClickListener implements View.OnClickListener {

    final HistoryDestinationAdapter adapter;

    final PoiInfo info;

    HistoryClickListener(HistoryDestinationAdapter a, PoiInfo p) {
        adapter = a;
        info = p;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.onPoiClick(info);
    }

}
