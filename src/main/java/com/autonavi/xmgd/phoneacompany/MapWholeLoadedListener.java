package com.autonavi.xmgd.phoneacompany;

import com.amap.api.maps.AMap.OnMapLoadedListener;

class MapWholeLoadedListener implements OnMapLoadedListener {

	final MapWholeActivity activity;

	MapWholeLoadedListener(MapWholeActivity activity) {
		this.activity = activity;
	}

	/**
	 * The Agoo message is shown only after UI settings are applied and logout has run.
	 */
	@Override
	public void onMapLoaded() {
		activity.setupUiSettings(activity.map);
		activity.logout();
		activity.showAgooMessage();
	}
}
