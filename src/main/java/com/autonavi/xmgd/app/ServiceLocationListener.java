/*
 * Passes each AMap fix to GDService.updateLocation and switches the service's defaultCity when the
 * fix reports a different, non-empty city. The plain Location overload and the provider callbacks
 * do nothing.
 */
package com.autonavi.xmgd.app;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.autonavi.xmgd.log.AppLog;

class ServiceLocationListener implements AMapLocationListener {
	final GDService service;

	ServiceLocationListener(GDService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location aLocation) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// This runs before the null check, so a null fix also reaches updateLocation.
		service.updateLocation(aLocation);
		String newCity = null;
		if (aLocation != null) {
			newCity = aLocation.getCity();
		}
		// A null defaultCity is never filled in here; only an existing one is replaced. For
		// example, defaultCity "A" with fix city "B" becomes "B", while an empty fix city keeps
		// "A".
		if (service.defaultCity != null && !TextUtils.isEmpty(newCity)
				&& !service.defaultCity.equals(newCity)) {
			AppLog.log("onLocationChanged oldCity: {?} new city:{?}, mLocation = {?}", service.defaultCity, newCity, service.lastLocation);
			service.defaultCity = newCity;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
