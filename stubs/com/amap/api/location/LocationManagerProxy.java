// Stand-in for the map SDK's LocationManagerProxy: hands location requests on to Android's
// LocationManager. The mixed provider "lbs" listens to both the network and the GPS provider; each
// fix reaches the listener as an AMapLocation, on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	public static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;
	public static final String NETWORK_PROVIDER = LocationManager.NETWORK_PROVIDER;
	private static final String MIXED_PROVIDER = "lbs";

	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> forwarders = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		List<String> providers = new ArrayList<String>();
		// Here the mixed provider is served by Android's own network and GPS providers, not by the
		// SDK's network positioning.
		if (MIXED_PROVIDER.equals(provider)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
			providers.add(LocationManager.GPS_PROVIDER);
		} else {
			providers.add(provider);
		}
		LocationListener forwarder = forwarders.get(listener);
		if (forwarder == null) {
			forwarder = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(new AMapLocation(location));
				}

				@Override
				public void onProviderEnabled(String p) {
					listener.onProviderEnabled(p);
				}

				@Override
				public void onProviderDisabled(String p) {
					listener.onProviderDisabled(p);
				}

				@Override
				public void onStatusChanged(String p, int status, Bundle extras) {
					listener.onStatusChanged(p, status, extras);
				}
			};
			forwarders.put(listener, forwarder);
		}
		List<String> present = locationManager.getAllProviders();
		for (String p : providers) {
			if (present.contains(p)) {
				locationManager.requestLocationUpdates(p, minTime, minDistance, forwarder,
						Looper.getMainLooper());
			}
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			locationManager.removeUpdates(forwarder);
		}
	}

	public void destory() {
		for (LocationListener forwarder : forwarders.values()) {
			locationManager.removeUpdates(forwarder);
		}
		forwarders.clear();
	}
}
