/*
 * Acts on the row button of a POI search result. The item is converted with
 * MapUtil.poiItemToPoiInfo and then either sent or routed to. The activity's factory mode decides
 * which, and it is read at click time rather than when the row was bound.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.util.MapUtil;

/**
 * Handles the row action button. Factory mode 0 sends the POI; any other mode routes to it.
 */
class PoiResultActionClickListener implements View.OnClickListener {

	final PoiResultAdapter adapter;
	final PoiItem poiItem;

	PoiResultActionClickListener(PoiResultAdapter adapter, PoiItem poiItem) {
		this.adapter = adapter;
		this.poiItem = poiItem;
	}

	@Override
	public void onClick(View v) {

		if (this.adapter.activity.getFactoryMode() == 0) {
			// Both leading arguments are null; only the converted POI is passed.
			this.adapter.activity.sendPoi(null, null, MapUtil.poiItemToPoiInfo(poiItem));
			// The tracking event is only recorded on the send path.
			UTTracker.getInstance().trackEventOnPage("SEARCHRESULTYemian", "SEARCHRESULT_SENDPRESS", null);
		} else {
			this.adapter.activity.routeToPoi(MapUtil.poiItemToPoiInfo(poiItem));
		}
	}

}
