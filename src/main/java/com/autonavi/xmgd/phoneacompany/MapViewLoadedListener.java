/*
 * Applies the activity's map UI settings once the POI view map has finished loading.
 */
package com.autonavi.xmgd.phoneacompany;

import com.amap.api.maps.AMap.OnMapLoadedListener;

class MapViewLoadedListener implements OnMapLoadedListener {

	final MapViewPoiActivity activity;

	MapViewLoadedListener(MapViewPoiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		activity.setupUiSettings(activity.aMap);
	}
}
