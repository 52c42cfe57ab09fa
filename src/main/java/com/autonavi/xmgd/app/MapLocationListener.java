/*
 * Forwards AMap location fixes to the map's location-changed listener kept on GDMapActivity and to
 * the activity's own updateLocation, logging each callback. The plain Android Location overload
 * and the provider callbacks only log. The listener field is set and cleared by
 * MapLocationSource's activate and deactivate, so fixes that arrive after deactivate are logged
 * and then dropped.
 */
package com.autonavi.xmgd.app;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.autonavi.xmgd.log.AppLog;

class MapLocationListener implements AMapLocationListener {
	final GDMapActivity activity;

	MapLocationListener(GDMapActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onLocationChanged(Location aLocation) {
		AppLog.log("{?} -> [sdf] AMapLocationListener  onLocationChanged Location = {?}", this, aLocation);
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		AppLog.log("{?} -> [sdf] AMapLocationListener onLocationChanged  AMapLocation   = {?}", this, aLocation);
		// A null listener means the map's location layer is not active, and a null fix is never
		// passed on to the map or the activity.
		if (activity.locationChangedListener != null && aLocation != null) {
			AppLog.log("{?} -> [sdf] AMapLocationListener onLocationChanged  : Location.getLatitude   = {?} , "
					+ "aLocation.getLongitude = {?}", this, aLocation.getLatitude(), aLocation.getLongitude());
			// The map listener gets the fix first, then the activity stores the same fix.
			activity.locationChangedListener.onLocationChanged(aLocation);
			activity.updateLocation(aLocation);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		AppLog.log("{?} -> [sdf] AMapLocationListener  onProviderDisabled provider   = {?}", this, provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		AppLog.log("{?} -> [sdf] AMapLocationListener onProviderEnabled  provider   = {?}", this, provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		AppLog.log("{?} -> [sdf] AMapLocationListener onStatusChanged  provider   = {?}, status = {?}", this, provider, status);
	}
}
