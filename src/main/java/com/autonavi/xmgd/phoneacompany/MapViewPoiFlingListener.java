/*
 * Turns flings on the POI card into steps through the activity's poiItems list. A left fling
 * selects the next item and a right fling the previous one. Each fling is tracked even when the
 * selection does not move.
 */
package com.autonavi.xmgd.phoneacompany;

import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.view.GDMapPoiInfo.OnPoiFling;

class MapViewPoiFlingListener implements OnPoiFling {

	final MapViewPoiActivity activity;

	MapViewPoiFlingListener(MapViewPoiActivity activity) {
		this.activity = activity;
	}

	/**
	 * Steps selectIndex forward. At the last item, or without a list, nothing happens, so the list
	 * never wraps.
	 */
	private void showNextPoi() {
		int index = activity.selectIndex + 1;
		if (activity.poiItems != null && index < activity.poiItems.size()) {
			PoiItem poiItem = activity.poiItems.get(index);
			activity.selectPoi(poiItem, activity.poiItems, index);
		}
	}

	private void showPreviousPoi() {
		int index = activity.selectIndex - 1;
		// At index 0 the step gives -1 and nothing happens, so the first item stays selected.
		if (index >= 0) {
			PoiItem poiItem = activity.poiItems.get(index);
			activity.selectPoi(poiItem, activity.poiItems, index);
		}
	}

	@Override
	public void onFlingLeft() {
		showNextPoi();
		UTTracker.getInstance().trackEventOnPage("MAPYemian", "MAP_LEFTFLING", null);
	}

	@Override
	public void onFlingRight() {
		showPreviousPoi();
		UTTracker.getInstance().trackEventOnPage("MAPYemian", "MAP_RIGHTFLING", null);
	}
}
