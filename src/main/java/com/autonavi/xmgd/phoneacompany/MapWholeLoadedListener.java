package com.autonavi.xmgd.phoneacompany;

import com.amap.api.maps.AMap.OnMapLoadedListener;

class MapWholeLoadedListener implements OnMapLoadedListener {

	final MapWholeActivity activity;

	MapWholeLoadedListener(MapWholeActivity activity) {
		this.activity = activity;
	}

	/**
	 * The route is fitted only after UI settings are applied and drawRoute has run.
	 */
	@Override
	public void onMapLoaded() {
		activity.setupUiSettings(activity.map);
		activity.drawRoute();
		activity.fitRoute();
	}
}
