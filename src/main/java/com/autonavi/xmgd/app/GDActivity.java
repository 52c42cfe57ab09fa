/*
 * Base activity that screens extend to share common flows: POI search through PoiSearchHelper,
 * sending points to the car through ApiFactory, drive or walk route calculation with AMapNavi,
 * logout, and saving POIs into PoiDao tables. Location updates are requested in onPostCreate and
 * removed in onDestroy. The push receiver is registered in onResume and unregistered in onPause,
 * so pushed destinations pop up only while a screen is resumed. beginRoute stores the route points
 * in routePois before calculating, and onRouteCalculateSuccess later reads them to open
 * MapWholeActivity. searchMode and currentPage are static, so every screen sees the same selection
 * mode.
 */
package com.autonavi.xmgd.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.agoo.AgooManager;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.ApiFactory;
import com.autonavi.xmgd.phoneacompany.LoginActivity;
import com.autonavi.xmgd.phoneacompany.MapViewPoiActivity;
import com.autonavi.xmgd.phoneacompany.MapWholeActivity;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.phoneacompany.RoutePlanActivity;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDDialog;
import com.autonavi.xmgd.view.GDTitle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 业务页面的基类：POI 搜索、发送到车、路线计算、登出、推送目的地（对话框 1）、保存 POI，
 * 以及一次定位（拿到城市后停止）。子类按需覆盖各个 on* 钩子。
 */
public class GDActivity extends GDBaseActivity {

	/** 推送目的地对话框的 id，参数 Bundle 里 "message" 是 GDReceiver 保存的推送内容。 */
	protected static final int DIALOG_AGOO_MESSAGE = 1;

	/**
	 * 1 = 选点模式（路线规划页打开搜索等页面，为它挑选一个点），0 = 普通模式（发送到车）。
	 * 所有页面共用一个值。
	 */
	private static int searchMode = 0;

	/** 首页的当前页，0 = 首页。 */
	private static int currentPage = 0;

	/**
	 * Created in onCreate, so it is null until then; every preference access here assumes onCreate
	 * has run.
	 */
	public AppPreferences settings;

	/**
	 * Assigned in beginRoute on the first route request and null until then, which is why
	 * onDestroy checks it.
	 */
	AMapNavi naviEngine;
	RouteCalcListener naviListener;

	LocationManagerProxy locationManager;
	AMapLocationListener locationListener;

	/** 推送目的地，去那里之前记入历史。 */
	PoiInfo endPoi;

	/**
	 * While true, further sendToCar calls return at once, so a second tap cannot start a parallel
	 * send.
	 */
	boolean sendingToCar = false;

	private boolean enabled = true;

	private AMapLocation currentLocation;

	/** 最近一次算路的起点、途经点、终点，7 项：0 起点，1-5 途经点，6 终点。 */
	private ArrayList<PoiItem> routePois;

	/**
	 * Passed to MapWholeActivity as "isNavi"; it is true for walk routes.
	 */
	private boolean routeByWalk;

	/**
	 * One receiver per activity, registered and unregistered in matched pairs tracked by
	 * agooReceiverRegistered.
	 */
	private final AgooReceiver agooReceiver = new AgooReceiver(this);

	/**
	 * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
	 * registered.
	 */
	private boolean agooReceiverRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new AppPreferences(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the subclass's onCreate has set its content view, so setTitleText can find a
		// GDTitle in the view tree.
		initTitle();
		locationManager = LocationManagerProxy.getInstance(this);
		locationListener = new CityLocationListener(this);
		// Asks the "lbs" provider for updates with a minimum time of 2000 and a minimum distance
		// of 10; the listener stays attached until onDestroy removes it.
		locationManager.requestLocationData("lbs", 2000, 10, locationListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// GDReceiver (priority 0) stores the message first; this receiver then shows it.
		IntentFilter filter = new IntentFilter(
				"com.autonavi.xmgd.navigator.android.hondadacompanion.BRAODCATST_AGOO_MESSAGE");
		filter.setPriority(-1);
		registerReceiver(agooReceiver, filter);
		agooReceiverRegistered = true;
		// While a search runs (enabled is false), a stored message waits for the next resume or
		// broadcast.
		if (isEnabled()) {
			// Shows messages that were stored while this screen was paused and its receiver
			// unregistered.
			showAgooMessageNow();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (agooReceiverRegistered) {
			unregisterReceiver(agooReceiver);
			agooReceiverRegistered = false;
		}
	}

	@Override
	protected void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			// Setting the proxy to null makes this teardown run at most once.
			locationManager.destory();
			locationManager = null;
		}
		// The listener is attached only in beginRoute, so both are null on screens that never
		// calculated a route.
		if (naviEngine != null && naviListener != null) {
			naviEngine.removeAMapNaviListener(naviListener);
		}
		super.onDestroy();
	}

	// ---------------------------------------------------------------- 状态

	public boolean isEnabled() {
		return enabled;
	}

	/** 搜索进行中为 false，此时不弹推送对话框。 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getFactoryMode() {
		return searchMode;
	}

	public void setSearchMode(int mode) {
		// searchMode is static, so this changes the mode for every screen.
		searchMode = mode;
	}

	/** 回到首页（0）时结束选点模式。 */
	public void setCurrentPage(int page) {
		currentPage = page;
		// Leaving selection mode on the return to page 0 makes later addToJourney calls open the
		// route planner instead of handing a point back.
		if (currentPage == 0) {
			searchMode = 0;
		}
	}

	public void dismissLoading() {
		dismissDialog();
	}

	// ---------------------------------------------------------------- 钩子

	/** onPostCreate 时调用，设置标题。 */
	protected void initTitle() {
	}

	/** 把第一个 GDTitle 的文字设为 resId；页面没有 GDTitle 时设窗口标题。 */
	protected void setTitleText(int resId) {
		// The search starts from the decor view, which covers the whole window including the
		// content layout.
		GDTitle title = findTitle(getWindow().getDecorView());
		if (title != null) {
			title.setText(resId);
		} else {
			setTitle(resId);
		}
	}

	/**
	 * Depth-first in child index order, so the first GDTitle in layout order wins; returns null
	 * when none exists.
	 */
	private static GDTitle findTitle(View view) {
		if (view instanceof GDTitle) {
			return (GDTitle) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				GDTitle title = findTitle(group.getChildAt(i));
				if (title != null) {
					return title;
				}
			}
		}
		return null;
	}

	/** HomePageActivity 覆盖。 */
	public void onRefresh() {
	}

	protected void onSearchStateChanged(PoiSearchState state) {
	}

	/** 第 2 页及以后的搜索结果：pageNum、pageCount、poiItems。 */
	protected void onNextPageLoaded(Bundle data) {
	}

	protected void onLocationUpdate(AMapLocation location) {
	}

	protected void onRouteCalculateFailed(int errorCode) {
	}

	public void onCalculateRouteFailure(int errorCode) {
	}

	/** 算路对话框被取消。 */
	public void onRoutePlanFinished() {
	}

	/** 开始算路。 */
	public void onRouteEvent() {
	}

	/** 算路成功：打开全程路线页。 */
	public void onRouteCalculateSuccess() {
		// routePois stays null until beginRoute has run on this instance, so a success callback
		// with no earlier route request does nothing.
		if (routePois == null) {
			return;
		}
		Intent intent = new Intent(this, MapWholeActivity.class);
		intent.putExtra("isNavi", routeByWalk);
		Bundle bundle = new Bundle();
		// The list goes out with its null pass slots in place, keeping the end point at index 6.
		bundle.putParcelableArrayList("routepois", routePois);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** RouteCalcListener 在算路成功后调用。 */
	public void openRoutePlan() {
		onRouteCalculateSuccess();
	}

	// ---------------------------------------------------------------- 定位

	protected void updateLocation(AMapLocation location) {
		currentLocation = location;
		onLocationUpdate(location);
	}

	/** 当前位置：本页定位结果，没有时用 GDService 的。 */
	private LatLng getCurrentLatLng() {
		// This screen's own fix takes priority over the service's; when neither exists the result
		// is null, which routeFromCurrent reports as a toast.
		if (currentLocation != null) {
			return new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
		}
		// Both the service instance and its location must be non-null before it is asked for a
		// LatLng.
		if (GDService.getInstance() != null && GDService.getInstance().getLocation() != null) {
			return GDService.getInstance().getCurrentLatLng();
		}
		return null;
	}

	// ---------------------------------------------------------------- POI 搜索

	public void startPoiSearch(int searchType, String cityName, String keyword,
			String aroundCategory, LatLng aroundLoc) {
		// Each search builds a new PoiSearchHelper, so no search state is kept on the activity
		// between calls.
		new PoiSearchHelper(this, this, searchType, cityName, keyword, aroundCategory, aroundLoc).doSearch();
	}

	public void startSearch(int searchType, String cityName, String keyword,
			String aroundCategory, LatLng aroundLoc) {
		startPoiSearch(searchType, cityName, keyword, aroundCategory, aroundLoc);
	}

	void searchInCity(int searchType, String cityName, String keyword,
			String aroundCategory, LatLng aroundLoc) {
		startPoiSearch(searchType, cityName, keyword, aroundCategory, aroundLoc);
	}

	/** 取第 pageNum 页（从 0 起），结果经 onNextPageLoaded 回来。 */
	public void searchPoi(int pageNum, int searchType, String cityName, String keyword,
			String aroundCategory, LatLng aroundLoc) {
		new PoiSearchHelper(this, this, pageNum, searchType, cityName, keyword, aroundCategory, aroundLoc)
				.doSearch();
	}

	void setPoiSearchState(PoiSearchState state) {
		onSearchStateChanged(state);
	}

	void showPoiBundle(Bundle bundle) {
		onNextPageLoaded(bundle);
	}

	/** 在地图上显示一组 POI 中的第 index 个。 */
	public void showPoiDetail(PoiItem poiItem, ArrayList<PoiItem> poiItems, int index) {
		Intent intent = new Intent(this, MapViewPoiActivity.class);
		intent.putExtra("poi", poiItem);
		intent.putExtra("selectIndex", index);
		intent.putParcelableArrayListExtra("poiItems", poiItems);
		startActivity(intent);
	}

	public void selectPoi(PoiItem poiItem, ArrayList<PoiItem> poiItems, int index) {
		showPoiDetail(poiItem, poiItems, index);
	}

	// ---------------------------------------------------------------- 选点（路线规划）

	/** 把选中的点交回路线规划页（其 onNewIntent 读 "poi"）。 */
	public void selectPoi(PoiInfo poiInfo) {
		Intent intent = new Intent(this, RoutePlanActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses an existing RoutePlanActivity and finishes the
		// screens above it, so the point arrives through onNewIntent instead of in a new instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("poi", MapUtil.poiInfoToPoiItem(poiInfo));
		startActivity(intent);
	}

	public void routeToPoi(PoiInfo poiInfo) {
		selectPoi(poiInfo);
	}

	public void handlePoiAction(PoiInfo poiInfo) {
		selectPoi(poiInfo);
	}

	public void onPoiClick(PoiInfo poiInfo) {
		selectPoi(poiInfo);
	}

	/** 选点模式下交回路线规划页，否则打开路线规划页。 */
	public void addToJourney(PoiItem poiItem) {
		// getFactoryMode returns searchMode; the value 1 hands the point back to the planner, and
		// any other value opens the planner with no point.
		if (getFactoryMode() == 1) {
			selectPoi(MapUtil.poiItemToPoiInfo(poiItem));
		} else {
			startActivity(new Intent(this, RoutePlanActivity.class));
		}
	}

	// ---------------------------------------------------------------- 保存 POI

	/**
	 * 存入 type 表：先按坐标、名称（家、公司按类型）合并到已有记录并更新，找不到才新增。
	 * 手机号取当前登录用户。
	 */
	public void savePoiInfo(PoiInfo poiInfo, TableType type) {
		if (poiInfo == null) {
			return;
		}
		UserInfo userInfo = settings.getLoginInfo();
		if (userInfo != null) {
			// Without a login the record keeps whatever phone number it already had.
			poiInfo.setPhone_no(userInfo.phone_no);
		}
		// A record without an id gets one from MapUtil.poiSignature, so the DAO never sees a
		// record with a null id.
		if (poiInfo.getId() == null) {
			poiInfo.setId(MapUtil.poiSignature(poiInfo));
		}
		PoiDao dao = new PoiDao(this, type);
		// When mergePoi finds a matching stored record it returns true and the record is updated;
		// only an unmatched POI is inserted, so repeated saves of one place do not add rows.
		if (dao.mergePoi(poiInfo)) {
			dao.updatePoi(poiInfo);
		} else {
			dao.addPoi(poiInfo);
		}
		AppLog.log("{?} savePoiInfo {?} -> {?}", this, poiInfo.getName(), type);
	}

	public void savePoiItem(PoiItem poiItem, TableType type) {
		savePoiInfo(MapUtil.poiItemToPoiInfo(poiItem), type);
	}

	/**
	 * 收藏同步下载的 POI：服务器按 id 认定，坐标经像素换算会有偏差，所以先删去本地同 id 的记录，
	 * 再合并或新增。
	 */
	public void savePoi(PoiInfo poiInfo, TableType type) {
		// Deleting by id first lets a downloaded record replace its local copy even when the
		// coordinates differ slightly; poiInfo must be non-null here because getId is called
		// before savePoiInfo's null check.
		new PoiDao(this, type).deleteByIds(Collections.singletonList(poiInfo.getId()));
		savePoiInfo(poiInfo, type);
	}

	public void saveFavorite(PoiInfo poiInfo, TableType type) {
		savePoiInfo(poiInfo, type);
	}

	void saveHistory(PoiInfo poiInfo, TableType type) {
		savePoiInfo(poiInfo, type);
	}

	// ---------------------------------------------------------------- 发送到车

	public void sendToCar(PoiInfo start, List<PoiInfo> via, PoiInfo end) {
		if (sendingToCar) {
			return;
		}
		// The network is checked before the flag is set, so an offline attempt leaves sending
		// possible later.
		if (!DeviceUtil.isNetworkConnected(getApplicationContext())) {
			showToast(R.string.network_error);
			return;
		}
		sendingToCar = true;
		GDDialog dialog = showMessageDialog(R.string.sending_to_car);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		// The wait dialog can be closed with the back key but not by tapping outside;
		// RequestCallback receives the result.
		ApiFactory.create(this, String.class).sendToCar(start, via, end, new RequestCallback(this));
	}

	public void sendToCar(PoiInfo end) {
		// Sends only the destination; start and via are null.
		sendToCar(null, null, end);
	}

	public void sendPoi(PoiInfo start, List<PoiInfo> via, PoiInfo end) {
		sendToCar(start, via, end);
	}

	/** 从当前位置开车去这个点。 */
	public void sendDirect(PoiInfo poiInfo) {
		// endPoi is set before routing so that beginRoute labels the end point with this POI's
		// name.
		endPoi = poiInfo;
		saveHistory(poiInfo, TableType.hisHisTable);
		// y holds latitude and x holds longitude in the unit MapUtil.toDegrees converts from;
		// NaviLatLng takes latitude first.
		routeFromCurrent(new NaviLatLng(MapUtil.toDegrees(poiInfo.getY()), MapUtil.toDegrees(poiInfo.getX())));
	}

	void afterSuccess() {
		showToast(R.string.send_to_car_success);
	}

	// ---------------------------------------------------------------- 路线

	void routeFromCurrent(NaviLatLng end) {
		LatLng current = getCurrentLatLng();
		if (current == null) {
			showToast(R.string.error_get_location);
			return;
		}
		// A drive route with an empty pass list.
		calculateDriveRoute(new NaviLatLng(current.latitude, current.longitude), end,
				new ArrayList<NaviLatLng>());
	}

	/** 步行从 start 到 end。 */
	public void routeBetween(NaviLatLng start, NaviLatLng end) {
		calculateWalkRoute(start, end);
	}

	public void calculateDriveRoute(NaviLatLng start, NaviLatLng end, List<NaviLatLng> passPoints) {
		// beginRoute runs first, so routePois, the listener and the wait dialog are all in place
		// before the engine can report.
		beginRoute(start, end, passPoints, false);
		ArrayList<NaviLatLng> from = new ArrayList<NaviLatLng>();
		from.add(start);
		ArrayList<NaviLatLng> to = new ArrayList<NaviLatLng>();
		to.add(end);
		// A false return is treated as not started: routeNotStarted detaches the listener, closes
		// the dialog and reports code -1.
		if (!naviEngine.calculateDriveRoute(from, to, passPoints, AMapNavi.DrivingDefault)) {
			routeNotStarted();
		}
	}

	public void calculateWalkRoute(NaviLatLng start, NaviLatLng end) {
		// Passing null pass points leaves all five pass slots null.
		beginRoute(start, end, null, true);
		if (!naviEngine.calculateWalkRoute(start, end)) {
			routeNotStarted();
		}
	}

	public void calcRoute(NaviLatLng start, NaviLatLng end, List<NaviLatLng> passPoints) {
		calculateDriveRoute(start, end, passPoints);
	}

	public void calcWalkRoute(NaviLatLng start, NaviLatLng end) {
		calculateWalkRoute(start, end);
	}

	private void beginRoute(NaviLatLng start, NaviLatLng end, List<NaviLatLng> passPoints, boolean walk) {
		AppLog.log("{?} route start = {?} end = {?} walk = {?}", this, start, end, walk);
		routeByWalk = walk;
		// Rebuilt on every request, so a later success always opens the most recent route.
		routePois = new ArrayList<PoiItem>();
		routePois.add(MapUtil.naviPointToPoiItem(start, getString(R.string.route_start_name)));
		// For example, with two pass points, slots 1 and 2 take passPoints.get(0) and get(1) and
		// slots 3 to 5 are null; any pass points after the fifth are not recorded.
		for (int i = 1; i < 6; i++) {
			NaviLatLng pass = passPoints != null && passPoints.size() >= i ? passPoints.get(i - 1) : null;
			routePois.add(pass == null ? null : MapUtil.naviPointToPoiItem(pass, getString(R.string.route_pass_name)));
		}
		// endPoi persists from an earlier sendDirect or push dialog, so its name labels the end
		// point whenever it is non-empty; otherwise the generic end label is used.
		String endName = endPoi != null && !TextUtils.isEmpty(endPoi.getName()) ? endPoi.getName()
				: getString(R.string.route_end_name);
		routePois.add(MapUtil.naviPointToPoiItem(end, endName));

		naviEngine = AMapNavi.getInstance(this);
		// The same listener instance is reused, so onDestroy and routeNotStarted remove exactly
		// the one that was set.
		if (naviListener == null) {
			naviListener = new RouteCalcListener(this);
		}
		naviEngine.setAMapNaviListener(naviListener);
		GDDialog dialog = showDialogWithCancel(R.string.route_wait, new NaviCancelClickListener(this));
		// The back key cancels route planning, but a tap outside the dialog does not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new NaviCancelListener(this));
		onRouteEvent();
	}

	private void routeNotStarted() {
		naviEngine.removeAMapNaviListener(naviListener);
		dismissDialog();
		showToast(R.string.failed_route);
		// -1 marks a calculation the engine refused to start.
		reportRouteError(-1);
	}

	void cancelRoute() {
		AppLog.log("{?} cancelRoute", this);
		onRoutePlanFinished();
	}

	void reportRouteError(int errorCode) {
		onRouteCalculateFailed(errorCode);
		// Both failure hooks receive the same code, so a subclass may override either one.
		onCalculateRouteFailure(errorCode);
	}

	// ---------------------------------------------------------------- 登出

	/** 询问后向服务器登出，成功后回到登录页。 */
	public void confirmLogout() {
		GDDialog.Builder builder = new GDDialog.Builder(this);
		builder.setMessage(R.string.logout_msg);
		builder.setPositiveButton(R.string.gd_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				requestLogout();
			}
		});
		builder.setNegativeButton(R.string.gd_cancel, new DismissClickListener(this));
		GDDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void requestLogout() {
		UserInfo userInfo = settings.getLoginInfo();
		// Without stored login info there is no uid to send, so the logout happens locally at
		// once.
		if (userInfo == null) {
			logoutNow();
			return;
		}
		showMessageDialog(R.string.logout_waiting);
		ApiFactory.create(this, Object.class).logout(userInfo.uid, new ResultHandler(this));
	}

	void onLogoutSuccess() {
		logoutNow();
	}

	/** 立即登出：清除登录信息，解绑推送用户，回到登录页。 */
	public void logoutNow() {
		AppLog.log("{?} logoutNow", this);
		settings.saveLoginInfo((UserInfo) null);
		// getCachedInstance returns null if no AgooManager was created in this process; unbinding
		// is skipped then.
		if (AgooManager.getCachedInstance() != null) {
			AgooManager.getCachedInstance().unBindUser();
		}
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK empties the task, so pressing back on the login screen cannot
		// return to a signed-in page.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/** 负数错误码：-1 / -900 网络错误，其他为未知错误。 */
	void showError(int errorCode) {
		// -1 and -900 give the network toast; any other code, positive ones included, gives the
		// unknown-error toast.
		if (errorCode == -1 || errorCode == -900) {
			showToast(R.string.network_error);
		} else {
			showToast(R.string.unknown_error);
		}
	}

	// ---------------------------------------------------------------- 推送目的地

	/** 有未处理的推送目的地时弹出对话框 1。 */
	void showAgooMessageNow() {
		String message = settings.getAgooPushMessage();
		// Both the flag and a non-null stored message are required before anything is shown.
		if (!settings.hasAgooMessage() || message == null) {
			return;
		}
		AppLog.log("{?} showAgooMessageNow {?}", this, message);
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		// removeDialog drops the cached dialog, so showDialog calls onCreateDialog again and then
		// onPrepareDialog fills it from the new Bundle.
		removeDialog(DIALOG_AGOO_MESSAGE);
		showDialog(DIALOG_AGOO_MESSAGE, bundle);
	}

	/** 推送目的地已处理（去那里或忽略）：清掉保存的消息。 */
	void retry() {
		// Clearing both the text and the flag stops showAgooMessageNow from showing the same push
		// again on the next resume.
		settings.saveAgooPushMessage(null);
		settings.saveHasAgooMessage(false);
	}

	/** 对话框 1 先建空的，内容在 onPrepareDialog 里按 Bundle 的 "message" 填。 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != DIALOG_AGOO_MESSAGE) {
			return super.onCreateDialog(id);
		}
		GDDialog dialog = new GDDialog.Builder(this).create();
		// The dialog cannot be cancelled, so the user has to press one of the buttons added in
		// onPrepareDialog.
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		// Other dialog ids, a missing Bundle or a dialog that is not a GDDialog keep the state the
		// superclass gave them.
		if (id != DIALOG_AGOO_MESSAGE || args == null || !(dialog instanceof GDDialog)) {
			return;
		}
		GDDialog agooDialog = (GDDialog) dialog;
		// If parsing fails, title stays empty and latLng stays null, which produces the title-only
		// dialog.
		String title = "";
		NaviLatLng latLng = null;
		try {
			// The message is JSON with "title" and "text", and text is itself JSON with x, y and
			// name; for example, text {"x":116.3,"y":39.9,"name":"A"} gives latLng (39.9, 116.3)
			// and endPoi coordinates from degreeToMicro.
			JSONObject json = new JSONObject(args.getString("message"));
			title = json.optString("title");
			String text = json.optString("text");
			if (!TextUtils.isEmpty(text)) {
				JSONObject poi = new JSONObject(text);
				// getDouble throws JSONException when x or y is missing, so control reaches the
				// catch before endPoi is replaced and latLng stays null.
				double x = poi.getDouble("x");
				double y = poi.getDouble("y");
				endPoi = new PoiInfo();
				endPoi.setName(poi.optString("name"));
				endPoi.setX(MapUtil.degreeToMicro(x));
				endPoi.setY(MapUtil.degreeToMicro(y));
				latLng = new NaviLatLng(y, x);
			}
		} catch (JSONException e) {
			AppLog.logException("{?} agoo message error {?}", e, this, args.getString("message"));
		}
		// With coordinates the dialog offers go and cancel buttons; without them, a single button
		// just clears the stored message.
		if (latLng != null) {
			agooDialog.setMessage(getString(R.string.agoo_message_destination, title, endPoi.getName()));
			agooDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.agoo_message_go),
					new HistoryDestinationClickListener(this, latLng));
			agooDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.gd_cancel),
					new RetryClickListener(this));
		} else {
			agooDialog.setMessage(title);
			agooDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.gd_sure),
					new RetryClickListener(this));
		}
	}
}
