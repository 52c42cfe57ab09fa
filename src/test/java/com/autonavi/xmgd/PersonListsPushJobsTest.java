/*
 * Drives the person center and the favourites, history and received-destination lists under
 * Robolectric, starting from a home screen reached through standIn.logIn. Screens open by clicking
 * a view and handing the started intent to AppLauncher.follow. Lists are seeded through PoiDao
 * tables and standIn.server. Checks read adapter items, stored rows, toasts, the latest dialog and
 * what the server recorded. A deleted row stays in its table with oprtype 3 but leaves the list.
 * The last test feeds a push body to the receiver service and checks the stored destination, the
 * notification and the dialog on home. It then registers again after an error.
 */
package com.autonavi.xmgd;

import static com.autonavi.xmgd.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.phoneacompany.DaSettingActivity;
import com.autonavi.xmgd.phoneacompany.FactoryModeActivity;
import com.autonavi.xmgd.phoneacompany.HistoryDestinationActivity;
import com.autonavi.xmgd.phoneacompany.HomePageActivity;
import com.autonavi.xmgd.phoneacompany.LoginActivity;
import com.autonavi.xmgd.phoneacompany.MapViewPoiActivity;
import com.autonavi.xmgd.phoneacompany.MyFavActivity;
import com.autonavi.xmgd.phoneacompany.PersonCenterActivity;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.phoneacompany.ReceivedDestinationActivity;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.MapUtil;
import com.google.gson.Gson;
import com.taobao.agoo.TaobaoMessageIntentReceiverService;
import com.taobao.agoo.TaobaoRegister;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Person center, favourites, history, received destinations and push messages, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PersonListsPushJobsTest {

	/**
	 * The login account, also the key under which standIn.server keeps favourites and sent-to-car
	 * data.
	 */
	private static final String MOBILE = "13800000000";

	@Rule
	public StandInRule standIn = new StandInRule();

	private final Context app = RuntimeEnvironment.getApplication();

	/** Home menu -> person center. */
	private PersonCenterActivity personCenter() throws InterruptedException {
		Activity home = standIn.logIn(MOBILE);
		((GridView) home.findViewById(R.id.home_grid_view)).performItemClick(null, 4, 4);
		return (PersonCenterActivity) AppLauncher.follow(shadowOf(home).getNextStartedActivity());
	}

	/** Clicks a view and returns the screen it opens. */
	private static Activity open(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return AppLauncher.follow(shadowOf(from).getNextStartedActivity());
	}

	/**
	 * Builds a row in the tables' own form. Degrees are turned into micro-units with MapUtil, and
	 * the address is derived from the name.
	 */
	private static PoiInfo poi(String name, double lon, double lat, int subtype, long oprtime) {
		PoiInfo poi = new PoiInfo();
		poi.setName(name);
		poi.setAddress(name + "路1号");
		poi.setX(MapUtil.degreeToMicro(lon));
		poi.setY(MapUtil.degreeToMicro(lat));
		poi.setSubtype(subtype);
		poi.setOprtime(oprtime);
		// The id is taken from poiSignature only after every other field is set, so changing the
		// order could change the id the tests later look up.
		poi.setId(MapUtil.poiSignature(poi));
		return poi;
	}

	/**
	 * Reads adapter items rather than row views, so rows scrolled out of sight are counted too.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((PoiInfo) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** The on-screen row of a list position. */
	private static View row(ListView list, int position) {
		// Idling lets the list lay out its rows first. Subtracting the first visible position
		// turns a list position into a child index.
		ShadowLooper.idleMainLooper();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * queryAllPois also returns rows marked deleted, which is how the tests read oprtype 3 after a
	 * delete. Returns the first row with that name, or null if there is none.
	 */
	private PoiInfo stored(TableType table, String name) {
		for (PoiInfo poi : new PoiDao(app, table).queryAllPois()) {
			if (poi.getName().equals(name)) {
				return poi;
			}
		}
		return null;
	}

	private static boolean toasted(Activity activity, int stringId) {
		return ShadowToast.showedToast(activity.getString(stringId));
	}

	private static String started(Activity from) {
		// Removes the intent it reads. If nothing was started, this throws instead of returning.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static void confirm(int buttonId) {
		// Clicks a button on the most recent dialog and idles so its handler runs.
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void personCenterShowsTheProfileOpensItsRowsAndLogsOut() throws Exception {
		// Debug mode is saved before the center opens.
		new AppPreferences(app).saveShowDebugMode(true);
		PersonCenterActivity center = personCenter();
		TextView nick = center.findViewById(R.id.pc_nick);
		// The nickname comes from the server after the screen opens, so waitFor polls for it.
		waitFor("the profile", () -> "用户0000".equals(nick.getText().toString()));
		assertEquals(MOBILE, ((TextView) center.findViewById(R.id.pc_phone)).getText().toString());

		int[] rows = { R.id.pc_fav_tv, R.id.pc_his_tv, R.id.pc_rec_tv, R.id.pc_set_tv };
		List<Class<?>> screens = Arrays.asList(MyFavActivity.class, HistoryDestinationActivity.class,
				ReceivedDestinationActivity.class, DaSettingActivity.class);
		for (int i = 0; i < rows.length; i++) {
			center.findViewById(rows[i]).performClick();
			assertEquals(screens.get(i).getName(), started(center));
		}

		CheckBox formalLock = center.findViewById(R.id.pc_factory_lock_cb);
		// While the lock is checked, the factory row opens nothing. Unchecked, it opens
		// FactoryModeActivity.
		assertTrue(formalLock.isChecked());
		center.findViewById(R.id.pc_factory_tv).performClick();
		assertNull(shadowOf(center).getNextStartedActivity());
		formalLock.setChecked(false);
		center.findViewById(R.id.pc_factory_tv).performClick();
		assertEquals(FactoryModeActivity.class.getName(), started(center));

		View update = center.findViewById(R.id.pc_update_row);
		update.performClick();
		// The update row cannot be clicked while the check runs, and becomes clickable again when
		// it ends.
		assertFalse(update.isClickable());
		waitFor("the update check", update::isClickable);

		center.findViewById(R.id.pc_logout_btn).performClick();
		confirm(R.id.dialog_submit);
		waitFor("the logout", () -> shadowOf(center).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), started(center));
		// Logging out, confirmed in the dialog, opens LoginActivity and clears the saved login.
		assertNull(new AppPreferences(app).getLoginInfo());
	}

	@Test
	public void favouritesSyncWithTheServerAndAreEditedDeletedOpenedAndSent() throws Exception {
		PersonCenterActivity center = personCenter();
		PoiDao favorites = new PoiDao(app, TableType.favPoiTable);
		PoiInfo older = poi("旧收藏", 116.30, 39.90, 1, 1700000000000L);
		favorites.addPoi(older);
		PoiInfo newer = poi("新收藏", 116.31, 39.91, 1, 1700000300000L);
		favorites.addPoi(newer);
		favorites.addPoi(poi("家", 116.32, 39.92, 2, 1600000000000L));
		favorites.addPoi(poi("公司", 116.33, 39.93, 3, 1600000000000L));
		// One favourite exists only on the server, so the sync on open has to merge it in.
		standIn.server.putFavorite(MOBILE, new Gson().toJson(MapUtil.poiInfoToFavorite(poi("别处收藏", 116.34, 39.94, 1, 1700000100000L))));

		MyFavActivity fav = (MyFavActivity) open(center, R.id.pc_fav_tv);
		ListView list = fav.findViewById(R.id.fav_lv_list);
		waitFor("the sync on open", () -> list.getAdapter().getCount() == 5);
		// Home (subtype 2) and company (subtype 3) come first. The rest follow by oprtime, newest
		// first: 1700000300000, 1700000100000, 1700000000000.
		assertEquals(Arrays.asList("家", "公司", "新收藏", "别处收藏", "旧收藏"), names(list));
		assertEquals(5, standIn.server.favorites(MOBILE).size());

		TextView edit = fav.findViewById(R.id.gdtitle_rightBtn);
		View bar = fav.findViewById(R.id.fav_bottom_bar);
		edit.performClick();
		// The first click enters edit mode and the second selects every row, so the button offers
		// to cancel the selection and the bar is enabled.
		edit.performClick();
		assertEquals(fav.getString(R.string.fav_cancel_select), edit.getText().toString());
		assertTrue(bar.isEnabled());
		// A third click clears the selection, which disables the bar until a row is picked.
		edit.performClick();
		assertEquals(fav.getString(R.string.fav_select_all), edit.getText().toString());
		assertFalse(bar.isEnabled());
		row(list, 2).findViewById(R.id.poi_item_row).performClick();
		assertTrue(bar.isEnabled());
		bar.performClick();
		ShadowLooper.idleMainLooper();
		// For this delete dialog, clicking dialog_cancel carries out the delete, as the next two
		// assertions show.
		confirm(R.id.dialog_cancel);
		assertEquals(Arrays.asList("家", "公司", "别处收藏", "旧收藏"), names(list));
		// The deleted favourite stays in the table with oprtype 3.
		assertEquals(3, stored(TableType.favPoiTable, "新收藏").getOprtype());

		// The server now gets a delete record (ac 3) for the older favourite, and a home with
		// other coordinates and a later oprtime.
		standIn.server.putFavorite(MOBILE, "{\"id\":\"" + older.getId() + "\",\"ac\":3}");
		standIn.server.putFavorite(MOBILE, new Gson().toJson(MapUtil.poiInfoToFavorite(poi("家", 116.50, 39.80, 2, 1700000400000L))));
		bar.performClick();
		// Outside edit mode, the bar starts a sync. It leaves three rows: the server delete
		// removes the older favourite, and the local delete reaches the server.
		waitFor("the sync on the bar", () -> list.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("家", "公司", "别处收藏"), names(list));
		assertFalse(standIn.server.favorites(MOBILE).containsKey(newer.getId()));
		assertEquals(3, new PoiDao(app, TableType.favPoiTable).queryAllPois().size());
		// The local home takes the server record's latitude of 39.80.
		assertEquals(39.80, MapUtil.toDegrees(stored(TableType.favPoiTable, "家").getY()), 0.0001);

		row(list, 2).findViewById(R.id.poi_item_row).performClick();
		Intent shown = shadowOf(fav).getNextStartedActivity();
		assertEquals(MapViewPoiActivity.class.getName(), shown.getComponent().getClassName());
		// Opening a row passes it to MapViewPoiActivity as a PoiItem in the poi extra.
		assertEquals("别处收藏", ((PoiItem) shown.getParcelableExtra("poi")).getTitle());
		row(list, 2).findViewById(R.id.poi_item_send).performClick();
		waitFor("the send to car", () -> standIn.server.sentToCar(MOBILE) != null);
		assertTrue(standIn.server.sentToCar(MOBILE).contains("别处收藏"));
	}

	@Test
	public void favouriteSyncFailuresGiveTheirMessages() throws Exception {
		PersonCenterActivity center = personCenter();
		// Port 1 on localhost refuses connections, so the sync on open fails with the sync_failed
		// toast.
		System.setProperty("gd.server", "http://127.0.0.1:1");
		open(center, R.id.pc_fav_tv);
		waitFor("the failed sync", () -> toasted(center, R.string.sync_failed));

		System.setProperty("gd.server", standIn.server.baseUrl());
		// An expired session makes the server reject the sync, which logs the user out.
		new AppPreferences(app).saveLoginSessionId("sessionid=expired");
		center.findViewById(R.id.pc_fav_tv).performClick();
		// The screen is built straight from the intent so the started LoginActivity can be read
		// from it.
		Activity fav = Robolectric.buildActivity(MyFavActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
		waitFor("the logout", () -> shadowOf(fav).peekNextStartedActivity() != null);
		assertTrue(toasted(center, R.string.login_invalidate));
		assertEquals(LoginActivity.class.getName(), started(fav));
	}

	@Test
	public void historyIsEditedDeletedOpenedSentAndSyncedWithTheCloud() throws Exception {
		PersonCenterActivity center = personCenter();
		PoiDao history = new PoiDao(app, TableType.hisHisTable);
		history.addPoi(poi("西单", 116.37, 39.91, 1, 1700000000000L));
		history.addPoi(poi("国贸", 116.46, 39.91, 1, 1700000100000L));
		history.addPoi(poi("天坛", 116.41, 39.88, 1, 1700000200000L));
		HistoryDestinationActivity his = (HistoryDestinationActivity) open(center, R.id.pc_his_tv);
		ListView list = his.findViewById(R.id.agoo_list);
		// History is listed newest first by oprtime.
		assertEquals(Arrays.asList("天坛", "国贸", "西单"), names(list));

		TextView edit = his.findViewById(R.id.gdtitle_rightBtn);
		View bar = his.findViewById(R.id.agoo_bottom_bar);
		edit.performClick();
		edit.performClick();
		assertTrue(bar.isEnabled());
		edit.performClick();
		assertFalse(bar.isEnabled());
		// Selecting row 1 picks the middle entry, which the delete below removes.
		row(list, 1).findViewById(R.id.history_item_row).performClick();
		bar.performClick();
		ShadowLooper.idleMainLooper();
		confirm(R.id.dialog_cancel);
		assertEquals(Arrays.asList("天坛", "西单"), names(list));
		assertEquals(3, stored(TableType.hisHisTable, "国贸").getOprtype());

		row(list, 1).findViewById(R.id.history_item_row).performClick();
		Intent shown = shadowOf(his).getNextStartedActivity();
		assertEquals(MapViewPoiActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("西单", ((PoiItem) shown.getParcelableExtra("poi")).getTitle());
		// After the delete, row 1 is the oldest entry, which is both opened and sent.
		row(list, 1).findViewById(R.id.send_button).performClick();
		waitFor("the send to car", () -> standIn.server.sentToCar(MOBILE) != null);
		assertTrue(standIn.server.sentToCar(MOBILE).contains("西单"));

		// Outside edit mode, the bar is visible and starts the cloud sync.
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.performClick();
		waitFor("the cloud sync", () -> toasted(his, R.string.history_sync_success));
		// With the local table emptied, the next sync brings back all three rows from the cloud.
		// The deleted one keeps oprtype 3 and stays off the list.
		history.deleteAll();
		bar.performClick();
		waitFor("the history from the cloud", () -> new PoiDao(app, TableType.hisHisTable).queryAllPois().size() == 3);
		assertEquals(Arrays.asList("天坛", "西单"), names(list));
		assertEquals(3, stored(TableType.hisHisTable, "国贸").getOprtype());
	}

	@Test
	public void receivedDestinationsAreEditedDeletedOpenedAndSent() throws Exception {
		PersonCenterActivity center = personCenter();
		PoiDao received = new PoiDao(app, TableType.revPoiTable);
		received.addPoi(poi("首都机场", 116.60, 40.08, 1, 1700000000000L));
		received.addPoi(poi("北京南站", 116.38, 39.87, 1, 1700000100000L));
		received.addPoi(poi("颐和园", 116.27, 40.00, 1, 1700000200000L));
		ReceivedDestinationActivity rev = (ReceivedDestinationActivity) open(center, R.id.pc_rec_tv);
		ListView list = rev.findViewById(R.id.rev_list);
		// Received destinations are listed newest first by oprtime.
		assertEquals(Arrays.asList("颐和园", "北京南站", "首都机场"), names(list));

		TextView edit = rev.findViewById(R.id.gdtitle_rightBtn);
		View bar = rev.findViewById(R.id.rev_bottom_bar);
		edit.performClick();
		edit.performClick();
		// With all three rows selected, the bar text shows the count through rev_bar_delete.
		assertEquals(rev.getString(R.string.rev_bar_delete, 3), ((TextView) rev.findViewById(R.id.rev_bar_text)).getText().toString());
		edit.performClick();
		assertFalse(bar.isEnabled());
		// Row 0, the newest, is selected and then deleted.
		row(list, 0).findViewById(R.id.layout_poiinfo).performClick();
		bar.performClick();
		ShadowLooper.idleMainLooper();
		confirm(R.id.dialog_cancel);
		assertEquals(Arrays.asList("北京南站", "首都机场"), names(list));
		assertEquals(3, stored(TableType.revPoiTable, "颐和园").getOprtype());

		row(list, 1).findViewById(R.id.layout_poiinfo).performClick();
		Intent shown = shadowOf(rev).getNextStartedActivity();
		assertEquals(MapViewPoiActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("首都机场", ((PoiItem) shown.getParcelableExtra("poi")).getTitle());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		fix.setTime(System.currentTimeMillis());
		// A location is simulated before the send to the car, unlike in the other lists.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		row(list, 1).findViewById(R.id.btn_sendToCar).performClick();
		waitFor("the send to car", () -> standIn.server.sentToCar(MOBILE) != null);
		assertTrue(standIn.server.sentToCar(MOBILE).contains("首都机场"));
	}

	@Test
	public void pushMessageIsNotifiedStoredAndShownOnHomeAndAnErrorRegistersAgain() throws Exception {
		Activity home = standIn.logIn(MOBILE);
		// Logging in registers for push messages and saves the account as the registered user.
		assertTrue(TaobaoRegister.isRegistered(app));
		assertEquals(MOBILE, app.getSharedPreferences("agoo_register", Context.MODE_PRIVATE).getString("user", null));

		JSONObject destination = new JSONObject().put("name", "首都机场").put("x", "116600000").put("y", "40080000");
		// The url field holds JSON text whose data field is itself the JSON text of the
		// destination.
		String body = new JSONObject().put("title", "去机场")
				.put("url", new JSONObject().put("data", destination.toString()).toString()).toString();
		for (int i = 0; i < 2; i++) {
			// The 2 ms pause makes the second message's time later than the first.
			Thread.sleep(2);
			long sent = System.currentTimeMillis();
			app.startService(new Intent(app, TaobaoMessageIntentReceiverService.class).putExtra("body", body));
			// startService only queues the intent. AppLauncher.startServices is what runs the
			// receiver service.
			AppLauncher.startServices();
			// The oprtime check shows that this message, not the earlier one, wrote the row.
			waitFor("the push message", () -> stored(TableType.revPoiTable, "首都机场") != null
					&& stored(TableType.revPoiTable, "首都机场").getOprtime() >= sent);
			ShadowLooper.idleMainLooper();
		}
		List<PoiInfo> stored = new PoiDao(app, TableType.revPoiTable).queryAllPois();
		// Both pushes name the same destination, so the table ends up with one row.
		assertEquals(1, stored.size());
		assertEquals(116600000, stored.get(0).getX());
		assertEquals(40080000, stored.get(0).getY());

		// The message is notified under id 117. Its content intent opens the home page with the
		// ACTION_SHOW_AGOO_MESSAGE action.
		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(117);
		Intent opens = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(HomePageActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("ACTION_SHOW_AGOO_MESSAGE", opens.getAction());
		TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
		// The open home screen shows the message in a dialog, built from the title and the
		// destination name.
		assertEquals(home.getString(R.string.agoo_message_destination, "去机场", "首都机场"), shown.getText().toString());

		// Clearing the saved registration and sending the error action to TaobaoIntentService
		// makes the app register again.
		app.getSharedPreferences("agoo_register", Context.MODE_PRIVATE).edit().clear().commit();
		app.startService(new Intent("com.taobao.agoo.intent.action.ERROR")
				.setClassName(app, app.getPackageName() + ".TaobaoIntentService"));
		AppLauncher.startServices();
		waitFor("the registration again", () -> TaobaoRegister.isRegistered(app));
	}
}
