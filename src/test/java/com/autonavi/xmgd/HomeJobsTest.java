/*
 * Checks the home page after login. Each test logs in with standIn.logIn, then feeds the app
 * device events through Robolectric shadows: location fixes, connectivity changes, and new intents
 * or lifecycle calls delivered by an Instrumentation. It observes the screen, toasts, dialogs,
 * started activities and services, AppPreferences and what the server recorded. fix and network
 * let the app react on the main looper before returning, while waitFor covers answers arriving
 * from network threads. Several tests stop the server at the end to see how the app reports a
 * failed request.
 */
package com.autonavi.xmgd;

import static com.autonavi.xmgd.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.android.volley.Request;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.app.GDApplication;
import com.autonavi.xmgd.app.GDService;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.dto.aos.WeatherInfo;
import com.autonavi.xmgd.net.api.RequestQueueHolder;
import com.autonavi.xmgd.phoneacompany.*;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.MapUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The home page's jobs from the app's start: menu, location service, weather, find my car, send to car. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private static final String MOBILE = "13800000000";

	@Rule
	public StandInRule standIn = new StandInRule();

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Used only to deliver onNewIntent, onResume and onDestroy to the home activity directly.
	 */
	private final Instrumentation host = new Instrumentation();

	/** A fix from a provider, as the device's location service gives it (then the 2 s the app asks between fixes). */
	private void fix(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(25);
		// Both the wall-clock time and the elapsed-realtime nanos are taken from the current
		// clocks, so the fix is dated now.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	private void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// on installs a connected Wi-Fi NetworkInfo and off removes the active network entirely;
		// the connectivity broadcast then reaches the app's receivers, and idling runs them before
		// returning.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		ShadowLooper.idleMainLooper();
	}

	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	/** Whether a toast of the app shows the text (each screen reuses one toast). */
	private static boolean toasted(Activity activity, int text) {
		// showedToast matches any toast shown so far with that text, not only the latest one.
		return ShadowToast.showedToast(activity.getString(text));
	}

	private String started(Activity activity) {
		// getNextStartedActivity consumes the entry, so two calls in a row return different
		// activities.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeMenuOpensEachTargetAndActionsDoWhatTheCodeSays() throws Exception {
		Activity home = standIn.logIn(MOBILE);
		// On the first start after login, home shows the verify_record4 dialog and clears the
		// first-start flag.
		assertEquals(home.getString(R.string.verify_record4), dialogMessage());
		assertFalse(new AppPreferences(app).isFirstTimeToStartUp());

		GridView menu = home.findViewById(R.id.home_grid_view);
		// Six items: indexes 0 to 4 map to the targets array, and index 5 starts the scanner for a
		// result with request code 3.
		assertEquals(6, menu.getAdapter().getCount());
		// item 3, the car's location, is followed in findMyCarShowsTheCarAndRoutesToIt
		Class<?>[] targets = {SearchActivity.class, RoutePlanActivity.class, MapCruiseActivity.class, null, PersonCenterActivity.class};
		for (int i = 0; i < targets.length; i++) {
			if (targets[i] != null) {
				menu.performItemClick(null, i, i);
				assertEquals(targets[i].getName(), started(home));
			}
		}
		menu.performItemClick(null, 5, 5);
		assertEquals(3, shadowOf(home).peekNextStartedActivityForResult().requestCode);
		assertEquals(MipcaActivityCapture.class.getName(), started(home));

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.logout_msg), dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();

		// Marks the app not ready and forgets earlier service starts, so the restart intent passes
		// only if it both sets ready again and starts GDService anew.
		GDApplication.setReady(false);
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		host.callActivityOnNewIntent(home, new Intent("com.autonavi.xmgd.navigator.android.ACTION_HOME_PAGE_RESTART"));
		assertTrue(GDApplication.isReady());
		assertEquals(GDService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		((GDActivity) home).setSearchMode(1);
		// After setSearchMode(1), the go-back intent leaves getFactoryMode at 0.
		host.callActivityOnNewIntent(home, new Intent("com.autonavi.xmgd.navigator.android.ACTION_HOME_PAGE_GO_BACK"));
		assertEquals(0, ((GDActivity) home).getFactoryMode());

		// The logout intent clears the login, starts LoginActivity, finishes home and clears
		// ready; the stopped GDService is checked after home is destroyed.
		host.callActivityOnNewIntent(home, new Intent("com.autonavi.xmgd.navigator.android.ACTION_HOME_PAGE_LOGOUT"));
		assertNull(new AppPreferences(app).getLoginInfo());
		assertEquals(LoginActivity.class.getName(), started(home));
		assertTrue(home.isFinishing());
		assertFalse(GDApplication.isReady());
		host.callActivityOnDestroy(home);
		assertEquals(GDService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void serviceHandsFixesOnNotifiesCityChangesAndCachesThem() throws Exception {
		Activity home = standIn.logIn(MOBILE);
		// Runs the first 5 s of looper time, past the start's clear of the cache.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		TextView city = home.findViewById(R.id.home_title_name);

		// A network-provider fix carries its city, which the service exposes at once; the title
		// changes only after the weather answer.
		fix(LocationManager.NETWORK_PROVIDER, 39.9088, 116.3975);
		assertEquals("北京市", GDService.getInstance().getLocation().getCity());
		waitFor("Beijing's weather", () -> "北京市".equals(city.getText().toString()));
		fix(LocationManager.NETWORK_PROVIDER, 31.2304, 121.4737);
		waitFor("Shanghai's weather", () -> "上海市".equals(city.getText().toString()));

		// the previous fix is cached and saved a minute later (after the start's clear, 5 s in)
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		// The preferences file and key under which the app saves cached fixes.
		SharedPreferences cache = app.getSharedPreferences("com.autonavi.xmgd.clientid", Context.MODE_PRIVATE);
		waitFor("the cached fix", () -> cache.contains("cached_locations"));
		JsonObject cached = JsonParser.parseString(cache.getString("cached_locations", null)).getAsJsonArray().get(0).getAsJsonObject();
		// Coordinates are stored as integer degrees times 1e6, so 116397500 reads back as 116.3975
		// within 1e-5.
		assertEquals(116.3975, cached.get("x").getAsInt() / 1e6, 1e-5);
		assertEquals(39.9088, cached.get("y").getAsInt() / 1e6, 1e-5);
	}

	@Test
	public void weatherOfTheFixCityIsShownCachedAndReloadedWhenTheNetworkReturns() throws Exception {
		Activity home = standIn.logIn(MOBILE);
		TextView city = home.findViewById(R.id.home_title_name);
		TextView temperature = home.findViewById(R.id.home_weather_temperature);
		TextView weather = home.findViewById(R.id.home_weather_weather);

		// a GPS fix names no city: reverse geocoding finds it
		fix(LocationManager.GPS_PROVIDER, 31.2304, 121.4737);
		assertEquals("", GDService.getInstance().getLocation().getCity());
		waitFor("the weather", () -> "上海市".equals(city.getText().toString()));
		// The temperature, weather name and icon come from the weather answer; the temperature
		// uses a non-default typeface, and the weather code is saved for later use from the cache.
		assertEquals("14°", temperature.getText().toString());
		assertNotEquals(Typeface.DEFAULT, temperature.getTypeface());
		assertEquals("多云", weather.getText().toString());
		assertEquals(R.drawable.icon_weather_day_01, shadowOf(weather.getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals("01", new AppPreferences(app).getWeatherInfo().getWeather_code());

		network(false);
		// Losing the network puts the location error in the title at once, and its return requests
		// the weather again.
		assertEquals(home.getString(R.string.tv_city_location_err), city.getText().toString());
		network(true);
		waitFor("the weather again", () -> "上海市".equals(city.getText().toString()));

		// no weather for Xi'an: today's cached forecast is shown for the new city, an older one is blanked
		fix(LocationManager.NETWORK_PROVIDER, 34.2231, 108.9486);
		waitFor("the cached weather", () -> "西安市".equals(city.getText().toString()));
		assertTrue(toasted(home, R.string.toast_weather_request_err));
		// 14° is the forecast cached from Shanghai, still shown for Xi'an.
		assertEquals("14°", temperature.getText().toString());

		// A forecast dated 2000-01-01 is replaced in the cache; toggling the network off and on
		// makes the page reload and fall back to the cache.
		new AppPreferences(app).saveWeatherInfo(new Gson().fromJson("{\"forecast_date\":\"2000-01-01\",\"temperature\":\"3\"}", WeatherInfo.class));
		network(false);
		network(true);
		waitFor("the old forecast blanked", () -> temperature.getText().length() == 0);

		// a weather code that has no icon shows the forecast without one
		new AppPreferences(app).saveWeatherInfo(new Gson().fromJson("{\"forecast_date\":\"" + HomePageActivity.today().replace('/', '-')
				+ "\",\"temperature\":\"5\",\"weather_name\":\"霾\",\"weather_code\":\"99\"}", WeatherInfo.class));
		// The forecast saved above is dated through HomePageActivity.today() with slashes turned
		// into dashes, so it counts as today's; code 99 has no icon, so the compound drawable is
		// null.
		network(false);
		network(true);
		waitFor("today's cached forecast", () -> "5°".equals(temperature.getText().toString()));
		assertEquals("霾", weather.getText().toString());
		assertNull(weather.getCompoundDrawables()[0]);
	}

	@Test
	public void findMyCarShowsTheCarAndRoutesToIt() throws Exception {
		Activity home = standIn.logIn(MOBILE);
		fix(LocationManager.NETWORK_PROVIDER, 39.9088, 116.3975);
		waitFor("the weather", () -> "北京市".equals(((TextView) home.findViewById(R.id.home_title_name)).getText().toString()));
		GridView menu = home.findViewById(R.id.home_grid_view);
		menu.performItemClick(null, 3, 3);
		// The server has no car location yet, so the first request ends with the can't-find toast.
		waitFor("no car", () -> toasted(home, R.string.toast_can_not_find_car));

		// cancelling the wait cancels the request: no car screen opens
		standIn.server.setCarLocation(MOBILE, 39.9999, 116.3264);
		// CopyOnWriteArrayList, so the listener's adds and the stream in the wait below do not
		// conflict, whichever thread calls the listener.
		List<Request<?>> finished = new CopyOnWriteArrayList<Request<?>>();
		RequestQueueHolder.getRequestQueue().addRequestFinishedListener(request -> {
			if (request.getUrl().contains("/location/getLast")) {
				finished.add(request);
			}
		});
		synchronized (standIn.server) { // the server answers only after the wait is cancelled
			menu.performItemClick(null, 3, 3);
			assertEquals(home.getString(R.string.progress), dialogMessage());
			ShadowDialog.getLatestDialog().cancel();
			ShadowLooper.idleMainLooper();
		}
		waitFor("the cancelled request", () -> finished.stream().anyMatch(Request::isCanceled));
		// The cancelled request starts no activity.
		assertNull(shadowOf(home).peekNextStartedActivity());

		menu.performItemClick(null, 3, 3);
		waitFor("the car's location", () -> shadowOf(home).peekNextStartedActivity() != null);
		Activity car = AppLauncher.follow(shadowOf(home).getNextStartedActivity());
		assertEquals(MapCarPositionActivity.class, car.getClass());
		LatLng carAt = new LatLng(39.9999, 116.3264);
		// The label is recomputed with MapUtil from the current fix to the car, so it must match
		// the app's distance formatting exactly.
		assertEquals(MapUtil.formatDistance(MapUtil.calcDistance(GDService.getInstance().getCurrentLatLng(), carAt)),
				((TextView) car.findViewById(R.id.walkTime)).getText().toString());
		// The traffic toggle is saved in AppPreferences, and locate moves the camera onto the car.
		car.findViewById(R.id.buttonTraffic).performClick();
		assertTrue(new AppPreferences(app).isTrafficeStatus());
		car.findViewById(R.id.button_locate).performClick();
		assertEquals(carAt.latitude, ((MapView) car.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-6);

		// Route planning opens MapWholeActivity in navigation mode with the route's POIs: index 0
		// is the current location and index 6 the car.
		car.findViewById(R.id.buttonRefresh).performClick();
		waitFor("the route", () -> shadowOf(car).peekNextStartedActivity() != null);
		Intent overview = shadowOf(car).getNextStartedActivity();
		assertEquals(MapWholeActivity.class.getName(), overview.getComponent().getClassName());
		assertTrue(overview.getBooleanExtra("isNavi", false));
		ArrayList<PoiItem> pois = overview.getParcelableArrayListExtra("routepois");
		assertEquals(car.getString(R.string.poi_name_current_localtion), pois.get(0).getTitle());
		assertEquals(car.getString(R.string.poi_name_car_location), pois.get(6).getTitle());
		assertEquals(carAt.longitude, pois.get(6).getLatLonPoint().getLongitude(), 1e-6);
		// The car's location is also saved first in the history table.
		assertEquals(car.getString(R.string.poi_name_car_location), new PoiDao(app, TableType.hisHisTable).queryAllPois().get(0).getName());

		// After home resumes and the server stops, the same menu item fails with the network error
		// toast.
		host.callActivityOnResume(home);
		standIn.server.stop();
		menu.performItemClick(null, 3, 3);
		waitFor("the network error", () -> toasted(home, R.string.toast_network_error));
	}

	@Test
	public void sendToCarReachesTheServerAndEachAnswerGivesTheCodesMessage() throws Exception {
		GDActivity home = (GDActivity) standIn.logIn(MOBILE);
		// Start, one waypoint and end, which the server stores under startpoint, poiwaypoints and
		// poiendpoint.
		home.sendToCar(poi("天安门", 39.9087, 116.3975), Arrays.asList(poi("西单", 39.9066, 116.3740)), poi("清华大学", 39.9999, 116.3264));
		assertEquals(home.getString(R.string.sending_to_car), dialogMessage());
		waitFor("the success", () -> toasted(home, R.string.send_to_car_success));
		// The sending dialog is closed on success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		JsonObject data = JsonParser.parseString(standIn.server.sentToCar(MOBILE)).getAsJsonObject().getAsJsonObject("data");
		assertEquals("天安门", data.getAsJsonObject("startpoint").get("name").getAsString());
		assertEquals("西单", data.getAsJsonArray("poiwaypoints").get(0).getAsJsonObject().get("name").getAsString());
		assertEquals(116.3264, data.getAsJsonObject("poiendpoint").get("lon").getAsDouble(), 1e-6);

		network(false);
		home.sendToCar(poi("颐和园", 39.9999, 116.2755));
		// With no network the toast is asserted without waiting, so it shows before any request is
		// made.
		assertTrue(toasted(home, R.string.network_error));
		network(true);

		new AppPreferences(app).saveLoginSessionId("sessionid=expired");
		// An expired session makes the server refuse, which gives a sign_failed toast and a return
		// to login.
		home.sendToCar(poi("颐和园", 39.9999, 116.2755));
		waitFor("the logout", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertTrue(toasted(home, R.string.sign_failed));
		assertEquals(LoginActivity.class.getName(), started(home));
		// The refused request did not replace the route stored by the first send.
		assertTrue(standIn.server.sentToCar(MOBILE).contains("清华大学"));

		// A stopped server gives the same network_error toast as having no network.
		standIn.server.stop();
		home.sendToCar(poi("颐和园", 39.9999, 116.2755));
		waitFor("the network error", () -> toasted(home, R.string.network_error));
	}

	private static PoiInfo poi(String name, double lat, double lon) {
		PoiInfo poi = new PoiInfo();
		poi.setName(name);
		// Coordinates become integer degrees times 1e6, rounded: 116.3975 gives 116397500.
		poi.setX((int) Math.round(lon * 1e6));
		poi.setY((int) Math.round(lat * 1e6));
		return poi;
	}
}
