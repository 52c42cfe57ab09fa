/*
 * Opens the map view for one favorite row. The POI at the captured position is converted to a map
 * item and passed, together with its subtype, to MapViewPoiActivity, and then the press is
 * tracked.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.util.MapUtil;

class DetailClickListener
implements View.OnClickListener {
    final PoiListAdapter adapter;
    final int position;

    DetailClickListener(PoiListAdapter poiListAdapter, int position) {
        this.adapter = poiListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position was fixed when the row was bound, so items must still hold that index when the
        // tap arrives.
        Intent intent = new Intent(this.adapter.activity, MapViewPoiActivity.class);
        intent.putExtra("poi", MapUtil.poiInfoToPoiItem(this.adapter.items.get(this.position)));
        intent.putExtra("poiType", this.adapter.items.get(this.position).getSubtype());
        this.adapter.activity.startActivity(intent);
        UTTracker.getInstance().trackEventOnPage("FAVOURITEYemian", "FAVOURITE_DETAILPRESS", null);
    }
}
