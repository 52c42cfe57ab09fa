/*
 * Drives the app's map, POI card, route planning, route overview and guidance screens under
 * Robolectric, starting from a logged-in home screen. Tests move between screens in one of two
 * ways. Either next reads the intent the current screen started and builds that activity with its
 * own controller, or deliver replays the intent into a single-top screen that is already open. The
 * controllers map is the state shared by those two helpers. Gestures are built from raw
 * MotionEvents, and the main looper is idled after each step so that posted work runs before the
 * assertions. The assertions read on-screen text, AppPreferences, PoiDao tables and what
 * standIn.server recorded.
 */
package com.autonavi.xmgd;

import static com.autonavi.xmgd.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.phoneacompany.*;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.view.GDTitleRoutePlan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Map browse and pick, POI on the map, route planning, route overview and guidance, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteJobsTest {

	/**
	 * The login account, also used as the key for what standIn.server says was sent to the car.
	 */
	private static final String MOBILE = "13800000000";
	/** What a long press 200 pixels above and below the fix (Tiananmen) finds. */
	private static final String NORTH = "北京市北京市东城区南池子大街11号", SOUTH = "北京市北京市西城区东长安街1号";

	@Rule
	public StandInRule standIn = new StandInRule();

	/**
	 * Robolectric's application context, shared by preferences, PoiDao and the location service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Holds every activity opened through next, so deliver can find its controller later. deliver
	 * only works on a target that next opened.
	 */
	private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	/** A GPS fix at Tiananmen. */
	private void fix() {
		// The coordinates below also make up the centre from which longPress offsets reach NORTH
		// and SOUTH.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.9087);
		location.setLongitude(116.3975);
		location.setAccuracy(10);
		location.setTime(System.currentTimeMillis());
		// Both the wall-clock and elapsed-realtime stamps are set to the present moment, so the
		// simulated location carries current times.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Idling runs the location callbacks that simulateLocation queued before the test's next
		// step.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Null until the first fromHomeMenu call. After that the same logged-in home screen is reused,
	 * so a test logs in only once.
	 */
	private HomePageActivity home;

	/** Opens the home menu's item (logging in, with a fix, the first time). */
	private <T extends Activity> T fromHomeMenu(int item) throws Exception {
		if (home == null) {
			home = (HomePageActivity) standIn.logIn(MOBILE);
			fix();
		}
		((GridView) home.findViewById(R.id.home_grid_view)).performItemClick(null, item, item);
		T opened = next(home);
		// A second location is sent once the new screen is set up, so it also reaches any listener
		// that screen registered.
		fix();
		return opened;
	}

	/** Opens the activity that from started, as the system would, and returns it. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns. If nothing was started, it returns
		// null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume to visible. The intent is
		// passed along, so its extras and action reach the screen.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		ShadowLooper.idleMainLooper();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Hands the intent that from started to the single-top activity already open, brought back to the front. */
	private void deliver(Activity from, Activity to) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Makes the test fail if the intent was meant for some other screen than the one it is
		// handed to.
		assertEquals(to.getClass().getName(), intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = controllers.get(to);
		if (to == from) {
			// A screen that restarted itself is already in front, so it only pauses, receives the
			// intent and resumes.
			controller.pause().newIntent(intent).resume();
		} else {
			// Otherwise the target was behind from, so it is stopped, given the intent and
			// restarted, as happens when it comes back to the front.
			controller.pause().stop().newIntent(intent).restart().resume();
		}
		ShadowLooper.idleMainLooper();
	}

	private static void touch(View view, long t, int action, float x, float y) {
		// The same time is used as down time and event time, with no meta state set.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A long press dy pixels below the view's centre. */
	private static void longPress(View view, float dy) {
		// The press lands at the view's centre, moved dy pixels down. For example, on a 400×800
		// view with dy -200 it lands at (200, 200), 200 pixels above the location's place.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f + dy;
		long t = SystemClock.uptimeMillis();
		touch(view, t, MotionEvent.ACTION_DOWN, x, y);
		// Idling one second of looper time while the finger is down lets the long-press timeout
		// fire before the ACTION_UP arrives.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(view, t + 1000, MotionEvent.ACTION_UP, x, y);
		ShadowLooper.idleMainLooper();
	}

	/** A press that moves from (x0, y0) to (x1, y1) within 20 ms: a fling, or a drag on a list. */
	private static void swipe(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, MotionEvent.ACTION_DOWN, x0, y0);
		// The two moves 10 ms apart with no pause before the up give a high velocity: 200 pixels
		// in 20 ms is 10 pixels per ms, or 10000 pixels per second.
		touch(view, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(view, t + 20, MotionEvent.ACTION_MOVE, x1, y1);
		touch(view, t + 20, MotionEvent.ACTION_UP, x1, y1);
		ShadowLooper.idleMainLooper();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** From search in pick mode: pick on the map, dy pixels below the fix, and add the point to the journey. */
	private void pickOnMap(Activity search, RoutePlanActivity plan, float dy) throws Exception {
		// In pick mode, free_search_info3 opens MapCruiseActivity; next builds it.
		search.findViewById(R.id.free_search_info3).performClick();
		MapCruiseActivity map = next(search);
		longPress(map.findViewById(R.id.map), dy);
		// The journey button sends the pressed point back to the route planning screen, which
		// deliver brings to the front.
		map.findViewById(R.id.view_poi_journey).performClick();
		deliver(map, plan);
	}

	/** Taps a route row (a slot to fill) and returns the search screen it opens, in pick mode. */
	private Activity tapRow(RoutePlanActivity plan, int position) throws Exception {
		ListView rows = plan.findViewById(R.id.list_start);
		// getChildAt(position) matches the list position only while the list is scrolled to its
		// top, which is true for these short route lists.
		rows.performItemClick(rows.getChildAt(position), position, position);
		return next(plan);
	}

	private static String row(RoutePlanActivity plan, int position) {
		// Reads the route_title of the on-screen row at that position, with the same top-of-list
		// rule as tapRow.
		return text(((ListView) plan.findViewById(R.id.list_start)).getChildAt(position), R.id.route_title);
	}

	/** Calculates a route with the button given and returns the intent that opens its overview. */
	private static Intent calculate(RoutePlanActivity plan, int button) {
		plan.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		// The started intent is only read here, not opened. It is null if calculating started
		// nothing.
		return shadowOf(plan).getNextStartedActivity();
	}

	/** Route planning to the point picked north of the fix, by car or on foot, and its overview. */
	private MapWholeActivity overview(boolean onFoot) throws Exception {
		// Menu item 1 is route planning. Every call goes back through the cached home screen.
		RoutePlanActivity plan = fromHomeMenu(1);
		if (onFoot) {
			// On foot, the destination is chosen through tv_end. By car, it is chosen through row
			// 1 of the route list.
			plan.<GDTitleRoutePlan>findViewById(R.id.route_plan_nav_title).getOnFoot().performClick();
			plan.findViewById(R.id.tv_end).performClick();
			// -200 picks 200 pixels above the location, so the destination is NORTH.
			pickOnMap(next(plan), plan, -200);
		} else {
			pickOnMap(tapRow(plan, 1), plan, -200);
		}
		plan.findViewById(R.id.btn_calc_route).performClick();
		ShadowLooper.idleMainLooper();
		// Opens the screen the calculate button started, which is the route overview.
		return next(plan);
	}

	@Test
	public void mapBrowseActsOnAPressedPointAndPicksOneForTheJourney() throws Exception {
		MapCruiseActivity map = fromHomeMenu(2);
		map.findViewById(R.id.buttonTraffic).performClick();
		// The traffic button's state is kept in preferences, not just on the map.
		assertTrue(new AppPreferences(app).isTrafficeStatus());

		MapView mapView = map.findViewById(R.id.map);
		longPress(mapView, -200);
		View card = map.findViewById(R.id.poiInfo);
		assertEquals(NORTH, text(card, R.id.view_poi_name));
		card.findViewById(R.id.view_poi_favorite).performClick();
		// The favourite just added is the first active row of the favourites table.
		assertEquals(NORTH, new PoiDao(app, TableType.favPoiTable).queryActivePois().get(0).getName());
		card.findViewById(R.id.view_poi_around).performClick();
		Intent around = shadowOf(map).getNextStartedActivity();
		assertEquals(AroundSearchActivity.class.getName(), around.getComponent().getClassName());
		// The around-search intent carries the point as aroundLoc. A tolerance of 0.01 degrees
		// accepts the pressed point just north of the simulated location.
		assertEquals(39.9087, ((com.amap.api.maps.model.LatLng) around.getParcelableExtra("aroundLoc")).latitude, 0.01);
		card.findViewById(R.id.view_poi_send).performClick();
		// Sending to the car runs in the background, so waitFor polls standIn.server until the
		// NORTH address shows up.
		waitFor("the POI at the car", () -> String.valueOf(standIn.server.sentToCar(MOBILE)).contains(NORTH));

		map.findViewById(R.id.locateButton).performClick();
		ShadowLooper.idleMainLooper();
		// Locating again hides the POI card and centres the camera on the location, exact to 1e-6
		// degrees.
		assertEquals(View.GONE, card.getVisibility());
		assertEquals(39.9087, mapView.getMap().getCameraPosition().target.latitude, 1e-6);

		// Pick mode: route planning's destination, through search's "pick on map".
		RoutePlanActivity plan = fromHomeMenu(1);
		// +200 picks below the location, and the result fills destination row 1 with SOUTH.
		pickOnMap(tapRow(plan, 1), plan, 200);
		assertEquals(SOUTH, row(plan, 1));
	}

	@Test
	public void poiOnTheMapFlingsThroughItsListAndActsOnTheShownOne() throws Exception {
		RoutePlanActivity plan = fromHomeMenu(1);
		Activity search = tapRow(plan, 1);
		((TextView) search.findViewById(R.id.search_input_box_id)).setText("王府井");
		// Here the search runs after the clear_btn click. Its results arrive in the background, so
		// the test waits for a started activity instead of reading one straight away.
		search.findViewById(R.id.clear_btn).performClick();
		waitFor("the results", () -> shadowOf(search).peekNextStartedActivity() != null);
		Activity results = next(search);
		ListView list = results.findViewById(R.id.listview_search_result);
		// Opens the first result, which shows its POI on the map with the card below.
		list.performItemClick(list.getChildAt(0), 0, 0);
		MapViewPoiActivity poi = next(results);
		View card = poi.findViewById(R.id.poiInfo);
		assertEquals("王府井百货大楼", text(card, R.id.view_poi_name));

		// A right-to-left fling on the card moves to the next result. The screen restarts itself
		// for that, and deliver hands the intent to the same instance.
		swipe(card, 250, 50, 50, 50);
		deliver(poi, poi);
		String shown = "东来顺饭庄(王府井店)";
		assertEquals(shown, text(card, R.id.view_poi_name));
		card.findViewById(R.id.view_poi_favorite).performClick();
		assertEquals(shown, new PoiDao(app, TableType.favPoiTable).queryActivePois().get(0).getName());
		card.findViewById(R.id.view_poi_around).performClick();
		assertEquals(AroundSearchActivity.class.getName(), shadowOf(poi).getNextStartedActivity().getComponent().getClassName());
		card.findViewById(R.id.view_poi_send).performClick();
		waitFor("the POI at the car", () -> String.valueOf(standIn.server.sentToCar(MOBILE)).contains(shown));
		// From the card, the shown POI replaces route row 1, and the route planning screen comes
		// back to the front with it.
		card.findViewById(R.id.view_poi_journey).performClick();
		deliver(poi, plan);
		assertEquals(shown, row(plan, 1));
	}

	@Test
	public void poiGivenAloneStaysOnAFling() throws Exception {
		PoiItem item = new PoiItem("B003", new LatLonPoint(39.914391, 116.411034), "王府井百货大楼", "王府井大街255号");
		// Given a single POI through the poi extra and no result list, the screen has nothing to
		// fling to.
		MapViewPoiActivity poi = Robolectric.buildActivity(MapViewPoiActivity.class,
				new Intent(app, MapViewPoiActivity.class).putExtra("poi", item)).setup().get();
		View card = poi.findViewById(R.id.poiInfo);
		swipe(card, 250, 50, 50, 50);
		swipe(card, 50, 50, 250, 50);
		// Neither direction of fling starts any screen, and the card keeps the same POI.
		assertNull(shadowOf(poi).getNextStartedActivity());
		assertEquals("王府井百货大楼", text(card, R.id.view_poi_name));
	}

	@Test
	public void routePlanningByCarOnFootAndHome() throws Exception {
		RoutePlanActivity plan = fromHomeMenu(1);
		plan.findViewById(R.id.rl_home).performClick();
		// Before a home is saved, tapping it only shows the home_not_set toast.
		assertTrue(ShadowToast.showedToast(plan.getString(R.string.home_not_set)));

		View home = plan.findViewById(R.id.rl_home);
		home.findViewById(R.id.tv_edit_button).performClick();
		pickOnMap(next(plan), plan, -200);
		// Saving home through its edit button stores the picked point as the favourite of subtype
		// 2.
		assertEquals(NORTH, new PoiDao(app, TableType.favPoiTable).getFirstPoiBySubtype(2).getName());
		assertEquals(NORTH, text(home, R.id.tv_poi_name));
		// Calculating from the home row puts home at index 6 of the routepois list, the place the
		// destination holds in every route checked below.
		assertEquals(NORTH, ((PoiItem) calculate(plan, R.id.rl_home).getParcelableArrayListExtra("routepois").get(6)).getTitle());

		// By car from the car's position, a way point added, dragged before the start, then the start deleted.
		standIn.server.setCarLocation(MOBILE, 39.9000, 116.3900);
		RoutePlanActivity car = fromHomeMenu(1);
		plan = car;
		waitFor("the car's position", () -> "我的车位".equals(row(car, 0)));
		plan.findViewById(R.id.iv_delete_waypoint).performClick();
		// Row 2 gets NORTH and row 1 gets SOUTH, so the list reads car position, SOUTH, NORTH.
		pickOnMap(tapRow(plan, 2), plan, -200);
		pickOnMap(tapRow(plan, 1), plan, 200);
		ListView rows = plan.findViewById(R.id.list_start);
		// Dragging 50 pixels upward from y 75 to y 25 on the list moves SOUTH above the car's
		// position.
		swipe(rows, 10, 75, 10, 25);
		assertEquals(SOUTH, row(plan, 0));
		assertEquals("我的车位", row(plan, 1));
		rows.getChildAt(1).findViewById(R.id.delete_btn).performClick();
		ShadowLooper.idleMainLooper();
		// Deleting the car's row leaves two rows, and the calculate button stays enabled.
		assertEquals(2, rows.getChildCount());
		assertTrue(plan.findViewById(R.id.btn_calc_route).isEnabled());
		Intent overview = calculate(plan, R.id.btn_calc_route);
		ArrayList<PoiItem> route = overview.getParcelableArrayListExtra("routepois");
		assertEquals(SOUTH, route.get(0).getTitle());
		// An index that was not filled stays null in routepois. Here only start 0 and destination
		// 6 are set.
		assertNull(route.get(1));
		assertEquals(NORTH, route.get(6).getTitle());
		// isNavi is false for a car route. The default of true makes the assertion fail if the
		// extra is missing.
		assertFalse(overview.getBooleanExtra("isNavi", true));

		// On foot from the fix.
		plan.<GDTitleRoutePlan>findViewById(R.id.route_plan_nav_title).getOnFoot().performClick();
		plan.findViewById(R.id.tv_end).performClick();
		pickOnMap(next(plan), plan, 200);
		assertEquals(SOUTH, text(plan, R.id.tv_end));
		overview = calculate(plan, R.id.btn_calc_route);
		// On foot the extra is true. The false default catches a missing extra.
		assertTrue(overview.getBooleanExtra("isNavi", false));
		assertEquals(SOUTH, ((PoiItem) overview.getParcelableArrayListExtra("routepois").get(6)).getTitle());

		// On foot to my position: the start is cleared, calculating asks for one and the button stays usable.
		plan.findViewById(R.id.tv_end).performClick();
		Activity search = next(plan);
		// free_searchinfo1 picks "my position", and the search screen hands that choice back to
		// route planning.
		search.findViewById(R.id.free_searchinfo1).performClick();
		deliver(search, plan);
		plan.findViewById(R.id.btn_calc_route).performClick();
		// With the start cleared, calculating shows the pos_undefine toast and does not disable
		// the button.
		assertTrue(ShadowToast.showedToast(plan.getString(R.string.pos_undefine)));
		assertTrue(plan.findViewById(R.id.btn_calc_route).isEnabled());
	}

	@Test
	public void routeOverviewSendsTheRouteAndSwitchesToFoot() throws Exception {
		MapWholeActivity whole = overview(false);
		assertEquals("全程 366 米", text(whole, R.id.rp_tv_mileage));
		assertEquals("约 1 分钟", text(whole, R.id.rp_tv_durTime));
		assertEquals(View.GONE, whole.findViewById(R.id.rp_tv_money).getVisibility());
		// By car, the route panel shows and the navigation panel is hidden. Switching to foot
		// swaps them.
		assertEquals(View.GONE, whole.findViewById(R.id.rp_navi_panel).getVisibility());

		whole.findViewById(R.id.rp_btn_traffic).performClick();
		assertTrue(new AppPreferences(app).isTrafficeStatus());
		whole.findViewById(R.id.rp_route_panel).performClick();
		// The route panel's click sends the route to the car. Completion is checked by polling the
		// server for NORTH.
		waitFor("the route at the car", () -> String.valueOf(standIn.server.sentToCar(MOBILE)).contains(NORTH));

		whole.<GDTitleRoutePlan>findViewById(R.id.rp_GDTitleRoutePlan).getOnFoot().performClick();
		ShadowLooper.idleMainLooper();
		// Switching to foot recalculates the route, so the duration changes before the navigation
		// panel becomes usable.
		assertEquals("约 4 分钟", text(whole, R.id.rp_tv_durTime));
		assertEquals(View.GONE, whole.findViewById(R.id.rp_route_panel).getVisibility());
		whole.findViewById(R.id.rp_navi_panel).performClick();
		assertEquals(MapGuideActivity.class.getName(), shadowOf(whole).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guidanceSpeaksArrivesAndGoesBackHome() throws Exception {
		MapWholeActivity whole = overview(true);
		whole.findViewById(R.id.rp_navi_panel).performClick();
		MapGuideActivity guide = next(whole);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The init listener is called by hand with SUCCESS so the TextToSpeech engine is ready to
		// speak guidance.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

		AMapNaviView naviView = guide.findViewById(R.id.naviView);
		guide.findViewById(R.id.buttonTraffic).performClick();
		assertTrue(naviView.getMap().isTrafficEnabled());

		// Idling 20 minutes of looper time lets the simulated guidance run through to arrival.
		ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
		boolean arrived = false;
		for (android.widget.Toast toast : shadowOf(guide.getApplication()).getShownToasts()) {
			// Only toasts with a custom view are checked. The arrival text is read from that
			// view's R.id.text.
			arrived |= toast.getView() != null && guide.getString(R.string.arriveToast).equals(text(toast.getView(), R.id.text));
		}
		assertTrue(arrived);
		assertTrue(shadowOf(tts).getSpokenTextList().contains("到达目的地"));
		Intent back = shadowOf(guide).getNextStartedActivity();
		// On arrival, the guide screen sends this action to go back to the home page.
		assertEquals("com.autonavi.xmgd.navigator.android.ACTION_HOME_PAGE_GO_BACK", back.getAction());

		((ViewGroup) naviView).getChildAt(1).performClick();
		assertEquals(HomePageActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
