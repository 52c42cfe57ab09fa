// Stand-in for the map SDK's AMapNavi: route calculation and navigation. A calculated route is a
// plain path straight through the given points (see AMapNaviPath): drive at DRIVE_SPEED, walk at
// WALK_SPEED. Calculation answers the listeners from the main looper. Emulated navigation arrives
// after the path's length at the emulator speed; GPS navigation arrives when a GPS fix comes
// within ARRIVE_DISTANCE of the end.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiData;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;
	/** Driving strategy: the default (the stand-in has only one). */
	public static final int DrivingDefault = 0;

	/** Plain speeds, metres per second (40 km/h driving, 5 km/h walking). */
	static final double DRIVE_SPEED = 40 / 3.6;
	static final double WALK_SPEED = 5 / 3.6;
	static final double ARRIVE_DISTANCE = 50;

	private static AMapNavi instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private AMapNaviPath naviPath;
	private int emulatorSpeed = 60;
	private int naviType;
	private LocationManagerProxy gps;

	private final AMapLocationListener gpsListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			if (naviType == GPSNaviMode && naviPath != null) {
				NaviLatLng end = naviPath.getEndPoint();
				if (PoiData.distance(location.getLatitude(), location.getLongitude(), end.getLatitude(),
						end.getLongitude()) <= ARRIVE_DISTANCE) {
					naviType = 0;
					for (AMapNaviListener l : listenersNow()) {
						l.onArriveDestination();
					}
				}
			}
		}

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private AMapNavi(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi(context);
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
			List<NaviLatLng> wayPoints, int strategy) {
		return calculate(from == null || from.isEmpty() ? null : from.get(0), wayPoints,
				to == null || to.isEmpty() ? null : to.get(to.size() - 1), DRIVE_SPEED);
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		return calculate(from, null, to, WALK_SPEED);
	}

	/** Without a start or an end nothing is calculated and false is returned. */
	private boolean calculate(NaviLatLng start, List<NaviLatLng> wayPoints, NaviLatLng end, double speed) {
		if (start == null || end == null) {
			return false;
		}
		naviPath = new AMapNaviPath(start, wayPoints, end, speed);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener l : listenersNow()) {
					l.onCalculateRouteSuccess();
				}
			}
		});
		return true;
	}

	public AMapNaviPath getNaviPath() {
		return naviPath;
	}

	/** Speed of emulated navigation, km/h. */
	public void setEmulatorNaviSpeed(int speed) {
		emulatorSpeed = speed;
	}

	public boolean startNavi(final int type) {
		if (naviPath == null) {
			return false;
		}
		naviType = type;
		handler.removeCallbacksAndMessages(null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener l : listenersNow()) {
					l.onStartNavi(type);
				}
			}
		});
		if (type == EmulatorNaviMode) {
			long millis = (long) (naviPath.getAllLength() / (emulatorSpeed / 3.6) * 1000);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					naviType = 0;
					for (AMapNaviListener l : listenersNow()) {
						l.onArriveDestination();
						l.onEndEmulatorNavi();
					}
				}
			}, millis);
		}
		return true;
	}

	public boolean startGPS() {
		if (gps == null) {
			gps = LocationManagerProxy.getInstance(context);
			gps.requestLocationData(LocationManagerProxy.GPS_PROVIDER, 1000, 0, gpsListener);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener l : listenersNow()) {
					l.onGpsOpenStatus(true);
				}
			}
		});
		return true;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		if (gps != null) {
			gps.destory();
			gps = null;
		}
		listeners.clear();
		naviPath = null;
		synchronized (AMapNavi.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private List<AMapNaviListener> listenersNow() {
		return new ArrayList<AMapNaviListener>(listeners);
	}
}
