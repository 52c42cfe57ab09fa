/*
 * Drives the search screens end to end under Robolectric: each test logs in through StandInRule,
 * feeds the location manager a GPS fix, opens SearchActivity from the home grid, and checks the
 * intents, list rows and stored history that follow. Robolectric records started activities
 * instead of running them, so each step takes the next intent from the current screen's shadow,
 * and AppLauncher.follow builds the screen that intent names. The helpers chain together: homeAt
 * logs in and delivers the fix, menu and click fire a view and return what it started, search
 * types a keyword and submits it, and titles and historyNames read the outcome from intent extras
 * and the history table. The main looper is idled after text changes and clicks so that posted
 * work has run before anything is asserted.
 */
package com.autonavi.xmgd;

import static com.autonavi.xmgd.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.app.GDService;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.phoneacompany.AroundSearchActivity;
import com.autonavi.xmgd.phoneacompany.MapCruiseActivity;
import com.autonavi.xmgd.phoneacompany.MapViewPoiActivity;
import com.autonavi.xmgd.phoneacompany.MyFavActivity;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.phoneacompany.RoutePlanActivity;
import com.autonavi.xmgd.phoneacompany.SearchActivity;
import com.autonavi.xmgd.phoneacompany.SearchResultActivity;
import com.autonavi.xmgd.phoneacompany.SuggestCityActivity;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The search jobs from the app's start (home -> search) over the map SDK stand-in's POI data, here at Tian'anmen. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	/**
	 * The same number is used to log in and to ask the server what was sent to the car, so both
	 * uses must match.
	 */
	private static final String MOBILE = "13800000000";
	/**
	 * Compared with the aroundLoc extras through LatLng equality, so the simulated fix must carry
	 * exactly these coordinates.
	 */
	private static final LatLng HERE = new LatLng(39.9087, 116.3975);

	/**
	 * A new rule instance per test gives each test its own server and host properties.
	 */
	@Rule
	public StandInRule standIn = new StandInRule();

	private final Context app = RuntimeEnvironment.getApplication();

	/** Logs in, lets the device report a fix here, and returns the home page. */
	private Activity homeHere() throws Exception {
		return homeAt(HERE);
	}

	/** Logs in, lets the device report a GPS fix (which names no city) at the point, and returns the home page. */
	private Activity homeAt(LatLng here) throws Exception {
		// The fix is simulated only after login has returned, so it reaches whatever location
		// listeners the launched screens registered by then.
		Activity home = standIn.logIn(MOBILE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(here.latitude);
		fix.setLongitude(here.longitude);
		// A current timestamp keeps the fix from carrying time zero.
		fix.setTime(System.currentTimeMillis());
		// The shadow stores the fix as the last known GPS location and passes it to registered
		// listeners.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Runs callbacks posted to the main looper so the app has handled the fix before the home
		// page is returned.
		ShadowLooper.idleMainLooper();
		return home;
	}

	/** Home menu cell at position, and the screen it opens. */
	private static Activity menu(Activity home, int position) {
		((GridView) home.findViewById(R.id.home_grid_view)).performItemClick(null, position, position);
		// In these tests position 0 opens SearchActivity and position 1 the route plan.
		return AppLauncher.follow(shadowOf(home).getNextStartedActivity());
	}

	/**
	 * Returns null when the click started nothing, which the empty-keyword test relies on;
	 * getNextStartedActivity also removes the intent it returns.
	 */
	private static Intent click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Idling after setText lets the text watcher's tip lookup finish before R.id.clear_btn is
	 * pressed, which the first test shows submits the keyword.
	 */
	private static Intent search(Activity search, String keyword) {
		((EditText) search.findViewById(R.id.search_input_box_id)).setText(keyword);
		ShadowLooper.idleMainLooper();
		return click(search, R.id.clear_btn);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Assumes the intent has extras holding a "poiItems" list; an intent without extras throws a
	 * NullPointerException here.
	 */
	private static List<String> titles(Intent results) {
		List<String> titles = new ArrayList<String>();
		for (PoiItem poi : results.getExtras().<PoiItem>getParcelableArrayList("poiItems")) {
			titles.add(poi.getTitle());
		}
		return titles;
	}

	/**
	 * Reads the hisHisTable directly, so it checks what was stored rather than what the history
	 * list shows.
	 */
	private List<String> historyNames() {
		List<String> names = new ArrayList<String>();
		for (PoiInfo poi : new PoiDao(app, TableType.hisHisTable).queryActivePois()) {
			names.add(poi.getName());
		}
		return names;
	}

	@Test
	public void searchPageShowsHistoryAndTipsSearchesTheCityAndClearsHistory() throws Exception {
		Activity home = homeHere();
		PoiInfo visited = new PoiInfo();
		visited.setName("故宫博物院");
		// An operation time 3,600,000 ms (one hour) in the past; the later assertions expect the
		// new keyword entry to be listed above this one.
		visited.setOprtime(System.currentTimeMillis() - 3600000);
		new PoiDao(app, TableType.hisHisTable).addPoi(visited);
		SearchActivity search = (SearchActivity) menu(home, 0);
		ListView history = search.findViewById(R.id.listview_history);
		assertEquals("故宫博物院", text(history.getAdapter().getView(0, null, history), R.id.poi_name));

		((EditText) search.findViewById(R.id.search_input_box_id)).setText("王府井");
		ShadowLooper.idleMainLooper();
		ListView tips = search.findViewById(R.id.listview_suggest);
		assertEquals(View.VISIBLE, tips.getVisibility());
		assertEquals("王府井百货大楼", tips.getAdapter().getItem(0));

		Intent results = click(search, R.id.clear_btn);
		assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("王府井", results.getStringExtra("keyWord"));
		// The city is not part of the GPS fix, yet the search is sent with 北京市.
		assertEquals("北京市", results.getStringExtra("cityName"));
		assertTrue(titles(results).contains("王府井百货大楼"));
		// The adapter is fetched again after the search; keyword entries render into history_name
		// and POI entries into poi_name, so the two rows use different layouts.
		ListAdapter rows = history.getAdapter();
		assertEquals("王府井", text(rows.getView(0, null, history), R.id.history_name));
		assertEquals("故宫博物院", text(rows.getView(1, null, history), R.id.poi_name));

		// The last history row holds the clear-all control; pressing dialog_cancel on the dialog
		// it opens is what empties both the list and the table, as the two asserts check.
		View clear = rows.getView(rows.getCount() - 1, null, history);
		clear.findViewById(R.id.start_location_txt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertTrue(historyNames().isEmpty());
	}

	@Test
	public void resultsShowDistancesPageOnAndOpenSaveOrSendAPoi() throws Exception {
		SearchActivity search = (SearchActivity) menu(homeHere(), 0);
		// This shortcut starts an around search for 餐饮 centred on the device's fix.
		Intent food = click(search, R.id.agoo_searchinfo1);
		assertEquals("餐饮", food.getStringExtra("aroundCategory"));
		assertEquals(HERE, food.getParcelableExtra("aroundLoc"));
		SearchResultActivity results = (SearchResultActivity) AppLauncher.follow(food);
		ListView list = results.findViewById(R.id.listview_search_result);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("四季民福烤鸭店(故宫店)", text(first, R.id.title));
		assertEquals("南池子大街11号", text(first, R.id.snippet));
		assertEquals("407m", text(first, R.id.distance));
		// The first page ends in a single footer; after refresh_btn the list holds 21 rows and the
		// footer is gone.
		assertEquals(1, list.getFooterViewsCount());

		click(results, R.id.refresh_btn);
		assertEquals(21, list.getAdapter().getCount());
		assertEquals(0, list.getFooterViewsCount());

		// Opening a row hands the map the chosen POI and all 21 results, and stores the POI in
		// history.
		shadowOf(list).performItemClick(0);
		Intent map = shadowOf(results).getNextStartedActivity();
		assertEquals(MapViewPoiActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("四季民福烤鸭店(故宫店)", map.<PoiItem>getParcelableExtra("poi").getTitle());
		assertEquals(21, map.getParcelableArrayListExtra("poiItems").size());
		assertTrue(historyNames().contains("四季民福烤鸭店(故宫店)"));

		// The row view made before the refresh still has a working action button; sending reaches
		// the server asynchronously, so the check polls until the server has a record.
		first.findViewById(R.id.action_btn).performClick();
		waitFor("the POI sent to the car", () -> standIn.server.sentToCar(MOBILE) != null);
		assertTrue(standIn.server.sentToCar(MOBILE).contains("四季民福烤鸭店(故宫店)"));
	}

	@Test
	public void keywordFoundOnlyElsewhereOffersTheCitiesOrSearchesTheOnlyOne() throws Exception {
		SearchActivity search = (SearchActivity) menu(homeHere(), 0);
		// A keyword with no hit in the current city leads to SuggestCityActivity instead of the
		// result list.
		Activity cities = AppLauncher.follow(search(search, "步行街"));
		assertEquals(SuggestCityActivity.class, cities.getClass());
		ListView list = cities.findViewById(R.id.listview_search_result);
		assertEquals("在北京市没有找到“步行街”，以下城市有相关结果：",
				((TextView) cities.findViewById(R.id.search_tip_txt)).getText().toString());
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("上海市", text(row, R.id.city_suggestion_name));
		// Row 1 is Shanghai with one hit, shown in parentheses.
		assertEquals("(1)", text(row, R.id.city_suggestion_count));

		shadowOf(list).performItemClick(1);
		ShadowLooper.idleMainLooper();
		Intent results = shadowOf(cities).getNextStartedActivity();
		assertEquals("上海市", results.getStringExtra("cityName"));
		assertEquals("[南京路步行街]", titles(results).toString());

		// A search that no longer goes through the city list still names 上海市, so the city picked
		// above stays in force for later searches.
		results = search(search, "豫园");
		assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("上海市", results.getStringExtra("cityName"));
		assertEquals("[豫园, 南翔馒头店(豫园店)]", titles(results).toString());

		// the list, still on top, is handed the next search's cities
		new Instrumentation().callActivityOnNewIntent(cities, search(search, "香格里拉"));
		// The same list shows the new search's three cities, with 成都市 in the last row.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("成都市", text(list.getAdapter().getView(2, null, list), R.id.city_suggestion_name));
	}

	/** Neither the GPS fix nor a weather forecast (there is none for Xi'an) names the city, then the location service stops. */
	@Test
	public void keywordSearchWithNoCityKnownSearchesTheWholeCountry() throws Exception {
		// The fix lies where neither the fix nor a forecast supplies a city, so the keyword is
		// searched without one.
		SearchActivity search = (SearchActivity) menu(homeAt(new LatLng(34.2231, 108.9486)), 0);
		assertEquals("[大雁塔]", titles(search(search, "大雁塔")).toString());

		// With the location service torn down, a keyword search must still return its POI.
		GDService.getInstance().onDestroy();
		assertEquals("[宽窄巷子]", titles(search(search, "宽窄巷子")).toString());
	}

	@Test
	public void aroundSearchListsTheCategoriesAndSearchesAroundHere() throws Exception {
		SearchActivity search = (SearchActivity) menu(homeHere(), 0);
		// The last shortcut opens the full category list and passes the current city.
		Intent more = click(search, R.id.agoo_searchinfo4);
		assertEquals("北京市", more.getStringExtra("cityName"));
		AroundSearchActivity around = (AroundSearchActivity) AppLauncher.follow(more);
		ExpandableListView list = around.findViewById(R.id.around_search_list);
		// Categories arrive asynchronously, so the test polls until all ten groups are present.
		waitFor("the categories", () -> list.getExpandableListAdapter().getGroupCount() == 10);
		TextView group = list.getExpandableListAdapter().getGroupView(1, false, null, list).findViewById(R.id.tv_expand);
		assertEquals("汽车服务", group.getText().toString());
		// Group headers carry a leading icon as the left compound drawable.
		assertNotNull(group.getCompoundDrawables()[0]);
		assertEquals("停车场", ((TextView) list.getExpandableListAdapter().getChildView(1, 2, false, null, list)
				.findViewById(R.id.tv_expand)).getText().toString());

		// onChildClick is called directly with group 1, child 2 and id 2, the row read above.
		around.onChildClick(list, null, 1, 2, 2);
		ShadowLooper.idleMainLooper();
		Intent results = shadowOf(around).getNextStartedActivity();
		assertEquals("停车场", results.getStringExtra("aroundCategory"));
		assertEquals(HERE, results.getParcelableExtra("aroundLoc"));
		// The results keep the order in which the search returned them.
		assertEquals("[东方新天地停车场, 国贸商城停车场, 海龙大厦停车场, 丰台科技园停车场]", titles(results).toString());
	}

	/** As a POI card's "around" opens it: the card's point and city, not here; the first child stands for its group. */
	@Test
	public void aroundSearchFromAPoiSearchesAroundThatPoint() throws Exception {
		// Called only to log in and report a fix; the around search below must ignore that fix.
		homeHere();
		LatLng bund = new LatLng(31.2400, 121.4900);
		Bundle extras = new Bundle();
		extras.putParcelable("aroundLoc", bund);
		extras.putString("cityName", "上海市");
		AroundSearchActivity around = (AroundSearchActivity) AppLauncher.follow(
				new Intent(app, AroundSearchActivity.class).putExtras(extras));
		ExpandableListView list = around.findViewById(R.id.around_search_list);
		waitFor("the categories", () -> list.getExpandableListAdapter().getGroupCount() > 0);

		// Group 0, child 0 asks for the 餐饮 category around the point and city from the extras.
		around.onChildClick(list, null, 0, 0, 0);
		ShadowLooper.idleMainLooper();
		Intent results = shadowOf(around).getNextStartedActivity();
		assertEquals("餐饮", results.getStringExtra("aroundCategory"));
		assertEquals("上海市", results.getStringExtra("cityName"));
		assertEquals(bund, results.getParcelableExtra("aroundLoc"));
		assertEquals("星巴克(陆家嘴店)", titles(results).get(0));
	}

	/** Opened from the route plan to pick a point: the pick modes and the row button hand a POI back. */
	@Test
	public void searchForTheRoutePlanHandsThePoiBack() throws Exception {
		// Item 0 of list_start opens the search screen in pick mode, where the top menu is hidden.
		Activity plan = menu(homeHere(), 1);
		((ListView) plan.findViewById(R.id.list_start)).performItemClick(null, 0, 0);
		SearchActivity search = (SearchActivity) AppLauncher.follow(shadowOf(plan).getNextStartedActivity());
		assertEquals(View.GONE, search.findViewById(R.id.top_mainmenu).getVisibility());

		// In pick mode the shortcuts change meaning: the first returns the device position titled
		// 我的位置 straight to the route plan.
		Intent back = click(search, R.id.free_searchinfo1);
		assertEquals(RoutePlanActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("我的位置", back.<PoiItem>getParcelableExtra("poi").getTitle());
		assertEquals(MyFavActivity.class.getName(), click(search, R.id.free_searchinfo2).getComponent().getClassName());
		Intent pick = click(search, R.id.free_search_info3);
		assertEquals(MapCruiseActivity.class.getName(), pick.getComponent().getClassName());
		// The third opens the map with MapSelectPoi set to true.
		assertTrue(pick.getBooleanExtra("MapSelectPoi", false));

		Activity results = AppLauncher.follow(search(search, "故宫"));
		ListView list = results.findViewById(R.id.listview_search_result);
		// In pick mode the row button returns the POI to the route plan instead of sending it, so
		// the server records nothing for this number.
		list.getAdapter().getView(0, null, list).findViewById(R.id.action_btn).performClick();
		back = shadowOf(results).getNextStartedActivity();
		assertEquals(RoutePlanActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("故宫博物院", back.<PoiItem>getParcelableExtra("poi").getTitle());
		assertNull(standIn.server.sentToCar(MOBILE));
	}

	@Test
	public void emptyOrUnknownKeywordSaysWhyAndOpensNothing() throws Exception {
		SearchActivity search = (SearchActivity) menu(homeHere(), 0);
		// A keyword of only spaces counts as empty: no screen opens and the empty-keyword toast is
		// shown.
		assertNull(search(search, "  "));
		assertTrue(ShadowToast.showedToast(search.getString(R.string.msg_keyword_cannot_empty)));

		assertNull(search(search, "不存在的地方"));
		assertTrue(ShadowToast.showedToast(search.getString(R.string.error_key)));
		// An unknown keyword shows error_key and leaves the search screen open.
		assertFalse(search.isFinishing());
	}
}
