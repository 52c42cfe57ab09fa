/*
 * Background service that keeps the latest usable AMap location fix, requested from the moment it
 * is created, and exposes it through a static instance that is null until onCreate finishes and
 * again after onDestroy. Each new fix is checked, moves the previous fix into the ClientIdUtil
 * cache, notifies SharedObservable observers on a city change and posts the weather runnable once.
 * It also attaches a lazily built speech listener to the shared AMapNavi engine and posts a
 * ServiceInitRunnable five seconds after start.
 */
package com.autonavi.xmgd.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.observer.SharedObservable;
import com.autonavi.xmgd.speech.SpeechNaviListener;
import com.autonavi.xmgd.util.CityCoordinates;

public class GDService extends Service {

	AMapLocation lastLocation;
	private LocationManagerProxy locationManager;
	private AMapLocationListener locationListener;
	private AMapNavi navi;
	private SpeechNaviListener naviListener;
	com.autonavi.xmgd.util.ClientIdUtil cacheManager;
	private Handler mainHandler;
	String defaultCity = "北京市";

	private static GDService instance;

	public static GDService getInstance() {
		return instance;
	}

	/**
	 * Set after the first accepted fix, so weatherRunnable is posted only once per service
	 * instance.
	 */
	private boolean weatherRequested = false;

	private void requestWeather() {
		AppLog.log(
				"{?} [GDService] RequestWeatherNotifier : {?}",
				"sdf",
				"............");
		handler.post(weatherRunnable);
	}

	private void startLocation() {
		locationManager = LocationManagerProxy.getInstance(this);
		locationListener = new ServiceLocationListener(this);
		// Asks for updates every 2000 ms or after 15 m of movement, delivered to
		// ServiceLocationListener.
		locationManager.requestLocationData(
				"lbs", 2000, 15, locationListener);
	}

	public void updateLocation(AMapLocation location) {
		if (location == null) {
			// A null fix clears the stored one, so getCurrentLatLng falls back to BEIJING_CENTER.
			lastLocation = null;
			return;
		}
		// Fixes with zero or negative latitude or longitude are ignored, and the stored fix is
		// kept.
		if (!(location.getLatitude() > 0 && location.getLongitude() > 0)) {
			return;
		}
		AMapLocation previous = lastLocation;
		lastLocation = location;
		if (previous != null) {
			if (!location.getCityCode().equals(previous.getCityCode())) {
				SharedObservable.getInstance().notifyObservers(null);
			}
			// Caches the previous fix, not the new one, in millionths of a degree: longitude 116.5
			// becomes 116500000, latitude 40.25 becomes 40250000, and accuracy is truncated to an
			// int.
			cacheManager.cacheLocation(
					(int) (previous.getLongitude() * 1E6),
					(int) (previous.getLatitude() * 1E6),
					(int) previous.getAccuracy());
		}
		if (!weatherRequested) {
			requestWeather();
			weatherRequested = true;
		}
	}

	public AMapLocation getLocation() {
		return lastLocation;
	}

	public AMapLocation getLastLocation() {
		return getLocation();
	}

	public LatLng getCurrentLatLng() {
		AppLog.log("{?} -> getCurrentLocation : mLocation = {?}", this,
				lastLocation);
		return lastLocation == null ? CityCoordinates.BEIJING_CENTER
				: new LatLng(lastLocation.getLatitude(),
						lastLocation.getLongitude());
	}

	public void startNavi() {
		if (naviListener == null) {
			naviListener = SpeechNaviListener.create(this);
			naviListener.init();
		}
		AMapNavi.getInstance(this).setAMapNaviListener(naviListener);
	}

	public void stopNavi() {
		AMapNavi.getInstance(this).removeAMapNaviListener(naviListener);
	}

	public GDService() {
		super();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		navi = AMapNavi.getInstance(this);
		startLocation();
		cacheManager = com.autonavi.xmgd.util.ClientIdUtil
				.create(getApplicationContext());
		mainHandler = new Handler(Looper.getMainLooper());
		cacheManager.init();
		mainHandler.postDelayed(new ServiceInitRunnable(this), 5000);
		// Published last, so getInstance stays null until the location request, cache and delayed
		// init are in place.
		instance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		navi.destroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		cacheManager.release();
		mainHandler.removeCallbacksAndMessages(null);

		locationManager.removeUpdates(locationListener);
		locationManager.destory();
		instance = null;
	}

	/**
	 * Field initializers run before onCreate, so this handler is bound to the thread constructing
	 * the service and is ready for requestWeather.
	 */
	Handler handler = new Handler();
	private Runnable weatherRunnable = new PeriodicUpdateRunnable(this);
}
