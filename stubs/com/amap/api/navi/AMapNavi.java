// Stand-in for the map SDK's AMapNavi: route calculation and navigation. A calculated route is a
// plain path straight through the given points (see AMapNaviPath): drive at DRIVE_SPEED, walk at
// WALK_SPEED. Calculation answers the listeners from the main looper. Navigation walks the path
// from the main looper: emulated at the emulator speed, GPS navigation at the path's own speed.
// On reaching each point after the start it gives an info update and a navigation text, at a way
// point its arrival, at the end the arrival at the destination.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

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

	private static AMapNavi instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private AMapNaviPath naviPath;
	private int emulatorSpeed = 60;
	private int naviType;

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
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

	/**
	 * The strategy is ignored, and the route runs in straight lines from the first start through
	 * the way points to the last end, not along roads as the SDK calculates it.
	 */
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
					l.onGetNavigationText(1, "开始导航，全程" + naviPath.getAllLength() + "米");
				}
			}
		});
		// GPS navigation here follows no real position: it replays the path at its own average
		// speed, length over time, as emulation does.
		double speed = type == EmulatorNaviMode ? emulatorSpeed / 3.6
				: (double) naviPath.getAllLength() / Math.max(1, naviPath.getAllTime());
		List<NaviLatLng> points = naviPath.getCoordList();
		long millis = 0;
		for (int i = 1; i < points.size(); i++) {
			millis += (long) (AMapUtils.calculateLineDistance(toLatLng(points.get(i - 1)), toLatLng(points.get(i)))
					/ speed * 1000);
			final int index = i;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					reach(index);
				}
			}, millis);
		}
		return true;
	}

	/** Navigation has reached point index of the path. */
	private void reach(int index) {
		boolean end = index == naviPath.getCoordList().size() - 1;
		for (AMapNaviListener l : listenersNow()) {
			l.onNaviInfoUpdate(new NaviInfo());
			if (!end) {
				l.onGetNavigationText(1, "到达第" + index + "个途经点");
				l.onArrivedWayPoint(index);
			} else {
				l.onGetNavigationText(1, "到达目的地");
				l.onArriveDestination();
				if (naviType == EmulatorNaviMode) {
					l.onEndEmulatorNavi();
				}
			}
		}
		if (end) {
			naviType = 0;
		}
	}

	/**
	 * Turns on no GPS receiver; it only reports the GPS as open to the listeners.
	 */
	public boolean startGPS() {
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
		listeners.clear();
		naviPath = null;
		synchronized (AMapNavi.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private static LatLng toLatLng(NaviLatLng p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}

	private List<AMapNaviListener> listenersNow() {
		return new ArrayList<AMapNaviListener>(listeners);
	}
}
