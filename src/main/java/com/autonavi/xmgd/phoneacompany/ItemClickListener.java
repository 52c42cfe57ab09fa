/*
 * Forwards a tap on a row's action button to the activity's handlePoiAction, passing the POI
 * captured when the row was bound.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.dto.PoiInfo;

class ItemClickListener
implements View.OnClickListener {
    final PoiListAdapter adapter;
    final PoiInfo poiInfo;

    ItemClickListener(PoiListAdapter poiListAdapter, PoiInfo poiInfo) {
        this.adapter = poiListAdapter;
        this.poiInfo = poiInfo;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.handlePoiAction(this.poiInfo);
    }
}
