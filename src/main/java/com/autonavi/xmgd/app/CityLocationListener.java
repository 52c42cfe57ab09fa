/*
 * Feeds AMap location fixes to GDActivity.updateLocation and unregisters from the activity's
 * locationManager once a fix carries a city name; the plain Android location callback and provider
 * callbacks do nothing.
 */
package com.autonavi.xmgd.app;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class CityLocationListener implements AMapLocationListener {

	final GDActivity activity;

	CityLocationListener(GDActivity GDActivity) {
		super();
		this.activity = GDActivity;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes with latitude or longitude below 1 degree, such as 0,0, are ignored and do not
		// stop updates.
		if (null != location && !(location.getLatitude() < 1)
				&& !(location.getLongitude() < 1)) {
			// Every accepted fix is passed on, even one without a city, and updates keep running
			// until a fix supplies the city.
			activity.updateLocation(location);
			// stop updates once the city is known
			if (!TextUtils.isEmpty(location.getCity())) {
				activity.locationManager.removeUpdates(activity.locationListener);
			}
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}
}
