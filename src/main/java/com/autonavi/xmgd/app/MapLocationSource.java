/*
 * Connects the map's location layer to AMap location updates. activate saves the map's listener on
 * GDMapActivity and starts one LocationManagerProxy that feeds mapLocationListener; deactivate
 * stops and drops it. MapLocationListener reads the same fields on the activity.
 */
package com.autonavi.xmgd.app;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.autonavi.xmgd.log.AppLog;

class MapLocationSource implements LocationSource {
	final GDMapActivity activity;

	MapLocationSource(GDMapActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		AppLog.log("{?} -> [sdf] LocationSource activate  = {?}", this, listener);
		activity.locationChangedListener = listener;
		// Only the first activate creates a manager and requests updates; a later call only
		// replaces the listener.
		if (activity.mapLocationManager == null) {
			activity.mapLocationManager = LocationManagerProxy.getInstance(activity
					.getApplicationContext());
			// Requests "lbs" updates at most every 2000 ms or 10 m of movement.
			activity.mapLocationManager.requestLocationData("lbs", 2000,
					10, activity.mapLocationListener);
		}
	}

	@Override
	public void deactivate() {
		AppLog.log("{?} -> [sdf] LocationSource deactivate ", this);
		activity.locationChangedListener = null;
		if (activity.mapLocationManager != null) {
			activity.mapLocationManager.removeUpdates(activity.mapLocationListener);
			activity.mapLocationManager.destory();
		}
		// Cleared in every case so the next activate builds a fresh manager.
		activity.mapLocationManager = null;
	}
}
