/*
 * Drives the route-planning screen: the user fills a seven-slot waypoint array for driving, or a
 * start and end for walking, and can also plan straight to a stored home or company place. Picks
 * come back from SearchActivity through onNewIntent and are written into the slot or walk end that
 * mCurrentIndex, mWalkPoiOpt and mTargetType select. planRoute checks the points, saves the
 * destination to history and starts a drive or walk calculation. The finish and failure callbacks
 * then release the calculate button or open MapWholeActivity. Location updates keep the "my
 * location" point that several branches fall back on.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.dto.aos.CarLocation;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.ApiFactory;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDDialog;
import com.autonavi.xmgd.view.GDTitleRoutePlan;
import com.autonavi.xmgd.view.ListViewInterceptor;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanActivity extends GDActivity implements View.OnClickListener {

    /**
     * Values stored in mRouteMode and passed to setRouteMode and updateCalculateButton; any value
     * other than MODE_CAR is handled as walking.
     */
    final int MODE_CAR = 0;
    final int MODE_FOOT = 1;

    /**
     * Number of visible rows in the drive list, kept between 2 and 7. Both lists are sized as this
     * value times 50dp.
     */
    int mShowPoiNum = 2; // 当前显示的POI个数
    private RelativeLayout route_list_layout;
    private ImageButton mImbtnCar;
    private ImageButton mImbtnFoot;
    private TextView mTvHomePoi;
    private TextView mTvCompanyPoi;
    private Button mBtnCalcRoute;
    private TextView mTvStartPoi;
    private TextView mTvEndPoi;
    private ImageView mImvDelete;
    private View mCarLayout;
    private View mFootLayout;
    // 路线类型值：0-驾车，1-步行
    int mRouteMode = MODE_CAR;
    // 驾车部分
    /* 0-我的位置；（1-5）-中间点；6-目的地 */
    public PoiItem[] waypoints = new PoiItem[7];
    /**
     * Values for mTargetType: TARGET_ROUTE plans from the waypoint list or walk fields;
     * TARGET_FAVORITE plans to the home or company place chosen by mPoiType.
     */
    int TARGET_ROUTE = 0;
    private int TARGET_FAVORITE = 1;
    int mTargetType = TARGET_ROUTE;
    // 步行部分
    private PoiItem mEndPoi = null;
    private NaviLatLng mCurrentLatLng;/* 步行起点 */
    private PoiItem mMyPoi;/* 定位得到的我的位置 */
    RoutePoiAdapter mStartAdapter;/* 目标POI适配器 */
    private RouteBackgroundAdapter mBackgroundAdapter;/* 功能背景适配器 */
    ListViewInterceptor mListStart;
    private ListView mListBackground;
    /**
     * Besides naming the walk start/end choice, these two are reused as slot numbers in
     * shiftWaypoints, where END_POI_INDEX + 4 is slot 5, the last intermediate slot.
     */
    int START_POI_INDEX = 0;
    int END_POI_INDEX = 1;
    int mCurrentIndex = -1;/* 当前目标POI index */
    /**
     * Compared only against START_POI_INDEX in onNewIntent: 0 sends the picked POI to the walk
     * start, and any other value sends it to the walk end.
     */
    int mWalkPoiOpt = -1;
    public NaviLatLng mStartPoi = null;/* 当前的实际起点POI */
    /**
     * Handles drag-and-drop reordering in the drive list; installed on mListStart in
     * initRouteList.
     */
    private ListViewInterceptor.DropListener mListDropListener = new RoutePlanDropListener(this);

    /**
     * 增加显示的目标点个数
     */
    private void deleteWaypoint() {
        // Despite its name, this method adds a visible row. A count of 1 is first raised to 2 and
        // then incremented again in the next branch, so 1 becomes 3.
        if (mShowPoiNum == 1) {
            mShowPoiNum++;
        }
        // Only counts 2 to 6 may grow. At 6 the count becomes 7, all seven slots are shown, and
        // the icon is hidden so no further row can be added. At 7 the toast is shown instead.
        if (mShowPoiNum >= 2 && mShowPoiNum < 7) {
            ++mShowPoiNum;
            if (mShowPoiNum > 6) {
                mImvDelete.setVisibility(View.GONE);
            }
            refreshRouteViews();
        } else {
            showToast(R.string.toast_waypoint_not_enought);
        }
        // 记录路线规划页点击“删除途径点”。
        UTTracker.getInstance().trackEventOnPage("ROUTEYemian",
                "ROUTE_DELETEWAYPOINTPRESS", null);
    }

    /**
     * 生成POI信息
     */
    private PoiInfo buildPoiInfo(double lat, double lon, String name) {
        /*
         * 由于这里需要单位是微度，但是lat和lon是度，故需先将其转化为微度
         */
        PoiInfo poiInfo = new PoiInfo();
        // Y takes the latitude and X the longitude, both converted by MapUtil.degreeToMicro as the
        // comment above requires.
        poiInfo.setY(MapUtil.degreeToMicro(lat));
        poiInfo.setX(MapUtil.degreeToMicro(lon));
        poiInfo.setName(name);
        return poiInfo;
    }

    /**
     * 设置TextView的左侧图标
     */
    private void setTextDrawable(TextView textView, int drawableResourceId) {
        // 设置图表
        Drawable drawable = null;
        // Passing -1 leaves drawable null, so setCompoundDrawables clears the left icon. The
        // padding below is still applied.
        if (drawableResourceId != -1) {
            drawable = getResources().getDrawable(
                    drawableResourceId);
            if (null != drawable) {
                // setCompoundDrawables draws nothing for a drawable whose bounds are empty, so the
                // bounds are set here to the drawable's minimum size.
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
            }
        }
        textView.setCompoundDrawables(drawable, null, null,
                null);
        textView.setCompoundDrawablePadding((int) getResources()
                .getDimension(R.dimen.poi_padding));
    }

    /**
     * 判断是否是同一个POI
     */
    private boolean isSamePoi(PoiItem poi1, PoiItem poi2) {
        if (poi1 == null || poi2 == null) {
            return false;
        }
        double latitude1 = poi1.getLatLonPoint().getLatitude();
        double lontitude1 = poi1.getLatLonPoint().getLongitude();
        double latitude2 = poi2.getLatLonPoint().getLatitude();
        double lontitude2 = poi2.getLatLonPoint().getLongitude();
        // Two POIs count as equal when both latitude and longitude differ by at most 0.0001
        // degrees. For example, 39.90001 and 39.90009 differ by 0.00008 and match. A null on
        // either side never matches.
        return Math.abs(latitude1 - latitude2) <= 0.0001d
                && Math.abs(lontitude1 - lontitude2) <= 0.0001d;
    }

    /**
     * 两个规划路线的起点坐标或终点坐标是否是同一个坐标点
     * 
     * @param first
     * @param second
     */
    private boolean isSameLatLng(NaviLatLng first, NaviLatLng second) {
        if (first == null || second == null) {
            return false;
        }
        // Uses the same 0.0001-degree tolerance on each axis as isSamePoi, but works on NaviLatLng
        // values. planRoute uses it to reject a walk whose end lies on its start.
        return Math.abs(first.getLatitude() - second.getLatitude()) <= 0.0001d
                && Math.abs(first.getLongitude() - second.getLongitude()) <= 0.0001d;
    }

    /**
     * 设置路线模式
     * 
     * @param mode
     *            路线模式：0-驾车，1-步行
     */
    final void setRouteMode(int mode) {
        // 更新计算按钮是否可用
        updateCalculateButton(mode);

        // The car and foot buttons share one two-part background: the chosen side gets its "on"
        // image and the other its "off" image, and only the matching input panel stays visible.
        if (mode == MODE_CAR) {
            mImbtnCar.setBackgroundResource(R.drawable.btn_bg_left_on);
            mImbtnFoot.setBackgroundResource(R.drawable.btn_bg_right_off);
            mCarLayout.setVisibility(View.VISIBLE);
            mFootLayout.setVisibility(View.GONE);
        } else {
            mImbtnCar.setBackgroundResource(R.drawable.btn_bg_left_off);
            mImbtnFoot.setBackgroundResource(R.drawable.btn_bg_right_on);
            mCarLayout.setVisibility(View.GONE);
            mFootLayout.setVisibility(View.VISIBLE);
        }
        // The field is written last. updateCalculateButton above reads its mode argument, not this
        // field, so the order does not change the result.
        mRouteMode = mode;
    }

    /**
     * 更新计算按钮
     * 
     * @param mode
     *            路线模式：0-驾车，1-步行
     */
    final void updateCalculateButton(int mode) {
        if (mode == MODE_CAR) {
            // A drive needs both slot 0 (start) and slot 6 (destination); the intermediate slots 1
            // to 5 are optional.
            if (waypoints[0] != null && waypoints[6] != null) {
                mBtnCalcRoute.setEnabled(true);
            } else {
                mBtnCalcRoute.setEnabled(false);
            }
        } else {
            // A walk needs only an end point here. A missing start is caught later in planRoute
            // through mCurrentLatLng.
            if (null == mEndPoi) {
                mBtnCalcRoute.setEnabled(false);
            } else {
                mBtnCalcRoute.setEnabled(true);
            }
        }
        mBtnCalcRoute.invalidate();
    }

    // 2-家，3-公司
    private int mPoiType = -1;

    /**
     * 打开搜索界面
     */
    final void openSearch(int type) {
        // 选择回家或去公司路线规划
        mTargetType = TARGET_FAVORITE;
        // mPoiType (2 for home, 3 for company) stays set after this call. onNewIntent uses it as
        // the subtype when it saves the picked place into the favourites table.
        mPoiType = type;
        setSearchMode(1);
        Intent intent = new Intent(RoutePlanActivity.this,
                SearchActivity.class);
        intent.putExtra("searchType", mPoiType);
        startActivity(intent);
    }

    /**
     * 驾车/步行->规划路线
     * 
     * @param target
     *            目标：0—路线POI，1-回家，公司
     */
    private void planRoute(int target) {
        // Returns before mTargetType changes or the button is disabled, so an offline tap leaves
        // the screen state untouched.
        if (!DeviceUtil.isNetworkConnected(getApplicationContext())) {
            showToast(R.string.no_network);
            return;
        }
        mTargetType = target;
        if (mTargetType == TARGET_FAVORITE) {
            if (mPoiType == 2) {
                // UT首页回家页面
                UTTracker.getInstance().trackEventOnPage(
                        "ROUTEYemian", "ROUTE_GOTOHOMEPRESS", null);
            } else {
                // UT首页去公司页面
                UTTracker.getInstance().trackEventOnPage(
                        "ROUTEYemian", "ROUTE_GOTOCOMPANYPRESS", null);
            }
        }

        AppLog.debug("{?} -> [sdf] doOnPlanStartOff : mUserOpuModel = {?} ,mStartOffModel = {?}",
                this, mTargetType, mRouteMode);
        AppLog.debug("{?} -> [sdf] doOnPlanStartOff : mStartPoi = {?} ", this, mStartPoi);
        // Only route-list planning disables the button. onRoutePlanFinished and
        // onCalculateRouteFailure re-enable it under the same condition, and a walk that stops
        // before its calculation sets it again from the points.
        if (mTargetType == TARGET_ROUTE) {
            // 规划路线时禁止按钮点击
            mBtnCalcRoute.setEnabled(false);
        }
        // Walking uses only a start and an end. The start is mCurrentLatLng, which comes from the
        // location fix or from a start picked in onNewIntent.
        if (mRouteMode == MODE_FOOT) {
            // 步行暂无途径点
            if (null == mCurrentLatLng) {
                showToast(R.string.pos_undefine);
                // The button may have been disabled above, so it is set again from the current
                // points before returning.
                updateCalculateButton(mRouteMode);
                return;
            }
            PoiItem endPoi = null;
            // From the route list the end is the picked mEndPoi. For home or company the end is
            // read from the favourites table and also stored in mEndPoi, so openMapWithRoute
            // passes it to the map.
            if (target == TARGET_ROUTE) {
                // 规划路线
                endPoi = mEndPoi;
                if (endPoi == null) {
                    showToast(R.string.dest_not_set);
                    return;
                }
            } else {
                // 回家或去公司
                PoiInfo endPoiDTO = getFavoritePoi(mPoiType);
                // getFavoritePoi has already shown a toast on a miss, so this branch shows the
                // same home or company message again before returning.
                if (endPoiDTO == null) {
                    if (mPoiType == 2) {
                        showToast(R.string.home_not_set);
                    } else {
                        showToast(R.string.company_not_set);
                    }
                    return;
                } else {
                    endPoi = MapUtil.poiInfoToPoiItem(endPoiDTO);
                    mEndPoi = endPoi;
                }
            }

            NaviLatLng start_1 = mCurrentLatLng;
            NaviLatLng end = new NaviLatLng(endPoi.getLatLonPoint()
                    .getLatitude(), endPoi.getLatLonPoint().getLongitude());
            // Example: a start of (39.90000, 116.40000) and an end of (39.90005, 116.40003) lie
            // within 0.0001 on both axes, so the walk is refused with same_loc.
            if (isSameLatLng(start_1, end)) {
                showToast(R.string.same_loc);
                updateCalculateButton(mRouteMode);
                return;
            }
            // The end point is written to the history table before the calculation starts, so it
            // is saved even if the calculation later fails.
            savePoiItem(endPoi, TableType.hisHisTable);
            calculateWalkRoute(start_1, end);
        } else {
            // Only the route-list branch adds intermediate points. A home or company drive is
            // planned with an empty passPoints list.
            List<NaviLatLng> passPoints = new ArrayList<NaviLatLng>();
            NaviLatLng start;
            NaviLatLng end;
            PoiItem endPoi = null;
            if (target == TARGET_ROUTE) {
                // 驾车路线规划
                if (null == waypoints[0]) {
                    showToast(R.string.start_not_set);
                    return;
                }

                if (null == waypoints[6]) {
                    showToast(R.string.dest_not_set);
                    return;
                }

                // 设置起点终点
                start = new NaviLatLng(
                        waypoints[0].getLatLonPoint().getLatitude(),
                        waypoints[0].getLatLonPoint().getLongitude());
                end = new NaviLatLng(
                        waypoints[6].getLatLonPoint().getLatitude(),
                        waypoints[6].getLatLonPoint().getLongitude());
                // Slots 1 to 5 are scanned in order and empty slots are skipped. For example,
                // filled slots 2 and 4 give a two-point list in that order.
                for (int i = 1; i < 6; i++) {
                    if (waypoints[i] != null) {
                        passPoints.add(new NaviLatLng(waypoints[i].getLatLonPoint()
                                .getLatitude(), waypoints[i].getLatLonPoint()
                                .getLongitude()));
                    }
                }
            } else {
                // 回家或去公司
                if (mStartPoi == null) {
                    showToast(R.string.pos_undefine);
                    return;
                }

                // A home or company drive starts from mStartPoi, the last location fix, not from
                // waypoint slot 0.
                PoiInfo endPoiDTO = getFavoritePoi(mPoiType);
                if (endPoiDTO == null) {
                    if (mPoiType == 2) {
                        // UT首页回家页面
                        UTTracker.getInstance().trackEventOnPage(
                                "ROUTEYemian", "ROUTE_SETHOMEPRESS", null);
                        showToast(R.string.home_not_set);
                    } else {
                        showToast(R.string.company_not_set);
                        // UT首页去公司页面
                        UTTracker.getInstance().trackEventOnPage(
                                "ROUTEYemian", "ROUTE_SETCOMPANYPRESS", null);
                    }
                    return;
                } else {
                    endPoi = MapUtil.poiInfoToPoiItem(endPoiDTO);
                    if (target == TARGET_ROUTE) {
                        // 选择路线点作为终点
                        waypoints[6] = endPoi;
                    }
                }
                // 设置起点终点
                start = mStartPoi;
                end = new NaviLatLng(endPoi.getLatLonPoint().getLatitude(),
                        endPoi.getLatLonPoint().getLongitude());
            }

            // 记录历史
            if (target == TARGET_ROUTE) {
                // For the route list, the destination is saved only when a location is known and
                // the destination differs from mMyPoi in title or in exact coordinates. This keeps
                // "my location" out of history. Note that this test uses exact equality, not the
                // 0.0001 tolerance.
                if (mMyPoi != null
                        && (!waypoints[6].getTitle().equals(mMyPoi.getTitle())
                                || waypoints[6].getLatLonPoint().getLatitude() != mMyPoi
                                        .getLatLonPoint().getLatitude() || waypoints[6]
                                .getLatLonPoint().getLongitude() != mMyPoi
                                .getLatLonPoint().getLongitude())) {
                    // 防止路线规划的目的地为【我的位置】
                    savePoiItem(waypoints[6], TableType.hisHisTable);
                }
            } else {
                savePoiItem(endPoi, TableType.hisHisTable);
            }
            // 驾车路线规划
            calculateDriveRoute(start, end, passPoints);
        }
        AppLog.debug("{?} -> [sdf] doOnPlanStartOff : 结束...", this);
    }

    /**
     * Looks up the first favourite whose subtype matches the type: 2 is home and 3 is company. On
     * a miss it shows the matching "not set" toast and returns null, so callers only need a null
     * check.
     */
    private PoiInfo getFavoritePoi(int type) {
        PoiInfo endPoiDTO;
        PoiDao pd_Poi = new PoiDao(getApplicationContext(), TableType.favPoiTable);
        endPoiDTO = pd_Poi.getFirstPoiBySubtype(type);
        if (endPoiDTO == null) {
            if (type == 2) {
                showToast(R.string.home_not_set);
            } else {
                showToast(R.string.company_not_set);
            }
            return null;
        } else {
            return endPoiDTO;
        }
    }

    /**
     * 删除POI
     * 
     * @param position
     *            P0I的index
     */
    final void removeWaypoint(int position) {
        // The chosen slot is cleared before shifting. For slots 0 and 6, shiftWaypoints returns at
        // once or changes nothing more, so the clear here is the whole removal.
        if (waypoints != null) {
            // 置为空
            waypoints[position] = null;
        }
        shiftWaypoints(position);
        // The list never shrinks below two rows, because the start and destination rows always
        // stay.
        if (mShowPoiNum > 2) {
            --mShowPoiNum;
        }
        // mShowPoiNum never exceeds 7, so after the decrement it is at most 6 and the add-row icon
        // is shown again.
        if (mShowPoiNum <= 6) {
            mImvDelete.setVisibility(View.VISIBLE);
        }
        refreshRouteViews();
    }

    /**
     * 路线点前移
     * 
     * @param position
     */
    private void shiftWaypoints(int position) {
        // Returns for slot 0, for indexes outside the array, and for a null array (onDestroy sets
        // it to null). Slot 6 passes this test; the branch below only nulls it.
        if (position <= START_POI_INDEX || position >= 7
                || waypoints == null || waypoints.length <= 2) {
            // 非中间点
            return;
        }
        // Slot 5 is the last intermediate slot. Nothing follows it that needs moving, so it is
        // only cleared.
        if (position == END_POI_INDEX + 4) {
            // 如果是最后一个中间点，则直接置为空
            waypoints[position] = null;
        } else {
            // 需要移动POI
            waypoints[position] = null;
            // Each later slot moves up by one. Example: slots 1 to 5 hold A, B, C, empty, empty;
            // removing slot 2 moves C to slot 2 and leaves A, C, empty, empty, empty. A gap
            // further down only moves one step per call.
            for (int i = position; i < END_POI_INDEX + 4; i++) {
                if (waypoints[i + 1] == null) {
                    waypoints[i] = null;
                } else {
                    waypoints[i] = waypoints[i + 1];
                    waypoints[i + 1] = null;
                }
            }
        }
    }

    /**
     * 把dp转像素
     */
    private int dpToPx(int dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. With density 2.0 and three
        // rows (150dp), 300.5 becomes 300 px.
        int px = (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
        return px;
    }

    private void findCar() {
        // Back can dismiss the dialog but a touch outside cannot, and dismissal runs
        // RoutePlanFindCarCancelListener.
        GDDialog mFindCarDialog = showMessageDialog(R.string.get_current_location);
        mFindCarDialog.setCancelable(true);
        mFindCarDialog.setCanceledOnTouchOutside(false);
        mFindCarDialog.setOnCancelListener(new RoutePlanFindCarCancelListener(this));
        // Sends a CarLocation request through ApiFactory; the response goes to FindCarCallback,
        // which holds a reference to this activity.
        ApiFactory.create(this, CarLocation.class).request(new FindCarCallback(this));
    }

    /**
     * 初始化标题栏的驾车/步行按钮和计算按钮
     */
    private void initTitleBar() {
        final GDTitleRoutePlan titleBar = (GDTitleRoutePlan) findViewById(R.id.route_plan_nav_title);

        mImbtnCar = titleBar.getByCar();
        mImbtnFoot = titleBar.getOnFoot();
        // Mode switching goes through these listener classes; the calculate button shares this
        // activity's onClick.
        mImbtnCar.setOnClickListener(new ResetViewModeClickListener(this));
        mImbtnFoot.setOnClickListener(new RouteFootModeClickListener(this));
        mBtnCalcRoute = (Button) findViewById(R.id.btn_calc_route);
        mBtnCalcRoute.setOnClickListener(this);
        // mBtnCalcRoute must be assigned before this call, because setRouteMode calls
        // updateCalculateButton, which enables or disables that button.
        setRouteMode(mRouteMode);
    }

    /**
     * 初始化步行起点、终点
     */
    private void initStartEndViews() {
        mTvStartPoi = (TextView) findViewById(R.id.tv_start);
        mTvStartPoi.setText(getString(R.string.select_start));
        mTvStartPoi.setOnClickListener(new RouteStartPoiClickListener(this));

        mTvEndPoi = (TextView) findViewById(R.id.tv_end);
        mTvEndPoi.setOnClickListener(new RouteEndPoiClickListener(this));
    }

    private void initRouteList() {
        route_list_layout = (RelativeLayout) findViewById(R.id.carView);
        mListStart = (ListViewInterceptor) findViewById(R.id.list_start);
        // Reordering by drag is handled by the drop listener. A tap on a row goes to
        // RoutePoiItemClickListener.
        mListStart.setDropListener(mListDropListener);
        mListStart.setOnItemClickListener(new RoutePoiItemClickListener(this));
        mStartAdapter = new RoutePoiAdapter(this,
                getApplicationContext());
        mListStart.setAdapter(mStartAdapter);

        mBackgroundAdapter = new RouteBackgroundAdapter(this);
        mListBackground= (ListView) findViewById(R.id.list_background);
        mListBackground.setAdapter(mBackgroundAdapter);
        // The background list is only drawn. It is disabled so that taps and drags reach
        // mListStart.
        mListBackground.setEnabled(false);

        mImvDelete = (ImageView) findViewById(R.id.iv_delete_waypoint);
        mImvDelete.setOnClickListener(this);
        // Sizes both lists to the starting row count of 2 once the adapters and the delete icon
        // exist.
        refreshRouteViews();
    }

    private void initHomeCompanyViews() {
        // The home and company rows reuse one row layout, so each is filled by looking up tv_poi,
        // tv_poi_name and tv_edit_button inside its own container. A tap on the row goes to
        // onClick, and a tap on the edit button goes to its listener.
        RelativeLayout homeLayout = (RelativeLayout) findViewById(R.id.rl_home);
        TextView pointName = (TextView) homeLayout
                .findViewById(R.id.tv_poi);
        mTvHomePoi = (TextView) homeLayout
                .findViewById(R.id.tv_poi_name);
        pointName.setText(getResources()
                .getString(R.string.home));
        TextView editButton = (TextView) homeLayout
                .findViewById(R.id.tv_edit_button);
        editButton.setOnClickListener(new RouteEditHomeClickListener(this));
        // R.drawable ids are never -1, so both labels always get an icon.
        setTextDrawable(pointName,
                R.drawable.setting_route_home);
        homeLayout.setOnClickListener(this);

        RelativeLayout companyLayout = (RelativeLayout) findViewById(R.id.rl_company);
        pointName = (TextView) companyLayout
                .findViewById(R.id.tv_poi);
        mTvCompanyPoi = (TextView) companyLayout
                .findViewById(R.id.tv_poi_name);
        pointName.setText(getResources()
                .getString(R.string.company));
        editButton = (TextView) companyLayout
                .findViewById(R.id.tv_edit_button);
        editButton.setOnClickListener(new EditCompanyClickListener(this));
        setTextDrawable(pointName,
                R.drawable.setting_route_company);
        companyLayout.setOnClickListener(this);
    }

    /**
     * 更新路线视图
     */
    private void refreshRouteViews() {
        Log.d("sdf", "[RoutePlanActivity] updateRouteViews : mShowPoiNum = " + mShowPoiNum);
        refreshWaypointList();
        refreshPoiListView();
    }

    private void refreshPoiListView() {
        ViewGroup.LayoutParams layoutParams = mListBackground.getLayoutParams();
        // Both lists use the same height formula, mShowPoiNum × 50dp, so they stay the same size
        // as rows are added or removed.
        layoutParams.height = dpToPx(mShowPoiNum
                * 50);
        mBackgroundAdapter.notifyDataSetChanged();
        // The adapter is set again after notifyDataSetChanged, so the list rebuilds its rows for
        // the new height.
        mListBackground.setAdapter(mBackgroundAdapter);
        mListBackground.setLayoutParams(layoutParams);
    }

    private void refreshWaypointList() {
        ViewGroup.LayoutParams layoutParams = mListStart.getLayoutParams();
        layoutParams.height = dpToPx(mShowPoiNum
                * 50);
        mStartAdapter.notifyDataSetChanged();
        mListStart.setAdapter(mStartAdapter);
        mListStart.setLayoutParams(layoutParams);
    }

    /**
     * 设置家、公司点的名称和icon
     */
    private void refreshFavoriteLabels() {
        Log.d("sdf", "[RoutePlanActivity] updatePersonalPoi : ");
        /*
         * 通过DAO获得个人POI信息
         */
        PoiDao pd_p = new PoiDao(getApplicationContext(), TableType.favPoiTable);
        // Subtype 2 is home and 3 is company, the same codes used in onClick and getFavoritePoi.
        // An unset place is shown in grey with the "not set" text.
        PoiInfo poi_h = pd_p.getFirstPoiBySubtype(2);
        if (null == poi_h) {
            mTvHomePoi.setText(getResources()
                    .getString(R.string.home_not_set));
            mTvHomePoi.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            mTvHomePoi.setText(poi_h.getName());
            mTvHomePoi.setTextColor(getResources().getColor(R.color.setting_info));
        }
        PoiInfo poi_c = pd_p.getFirstPoiBySubtype(3);
        if (null == poi_c) {
            mTvCompanyPoi.setText(getResources().getString(R.string.company_not_set));
            mTvCompanyPoi.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            mTvCompanyPoi.setText(poi_c.getName());
            mTvCompanyPoi.setTextColor(getResources().getColor(R.color.setting_info));
        }
    }

    final void openSearchForPoi() {
        setSearchMode(1);
        startActivity(new Intent(RoutePlanActivity.this, SearchActivity.class));
        // 记录路线规划页点击“路线规划”。
        UTTracker.getInstance().trackEventOnPage("ROUTEYemian", "ROUTE_FINDPOIPRESS", null);
    }

    /**
     * 打开地图显示路线
     */
    private void openMapWithRoute() {

        // The map always receives a list of seven entries, in the same slot layout as waypoints: 0
        // is the start, 6 is the end, and 1 to 5 are intermediate or null.
        Intent it = new Intent(this, MapWholeActivity.class);
        ArrayList<PoiItem> poiArray = new ArrayList<PoiItem>();
        Bundle b = new Bundle();

        if (mRouteMode == MODE_CAR) {
            it.putExtra("isNavi", false);

            // Route-list drives pass the slots as they are, including nulls, so the map sees any
            // gaps.
            if (mTargetType == TARGET_ROUTE) {
                for (int i = 0; i < waypoints.length; i++) {
                    poiArray.add(waypoints[i]);
                }
            } else {
                // 回家或去公司
                for (int i = 0; i < waypoints.length; i++) {
                    // Home or company drives start from mMyPoi. The end is read from the
                    // favourites table again instead of from a stored copy.
                    if (i == 0) {
                        poiArray.add(mMyPoi);
                    } else if (i == 6) {
                        poiArray.add(MapUtil
                                .poiInfoToPoiItem(getFavoritePoi(mPoiType)));
                    } else {
                        poiArray.add(null);
                    }
                }
            }
        } else {
            it.putExtra("isNavi", true);
            // 步行
            for (int i = 0; i < 7; i++) {
                // For walking, slot 0 is always mMyPoi, the located position, even when a
                // different start was picked for the calculation.
                if (i == 0) {
                    poiArray.add(mMyPoi);
                } else if (i == 6) {
                    poiArray.add(mEndPoi);
                } else {
                    poiArray.add(null);
                }
            }
        }

        // Packed under "routepois" as a parcelable list; PoiItem is Parcelable.
        b.putParcelableArrayList("routepois", poiArray);
        it.putExtras(b);
        startActivity(it);
    }

    // 定位，设置起点
    @Override
    protected void onLocationUpdate(AMapLocation location) {
        super.onLocationUpdate(location);
        double lat = location.getLatitude();
        double lon = location.getLongitude();

        PoiInfo myPoiDTO = buildPoiInfo(lat, lon, getString(R.string.my_loc));
        // The fix fills slot 0 only while it is empty, so a start the user picked is not
        // overwritten by later updates.
        if (waypoints[0] == null) {
            waypoints[0] = MapUtil.poiInfoToPoiItem(myPoiDTO);
        }
        // mMyPoi, mStartPoi and mCurrentLatLng are replaced on every update. A walk start picked
        // in onNewIntent is therefore reset to the located position by the next fix.
        mMyPoi = MapUtil.poiInfoToPoiItem(myPoiDTO);
        AppLog.debug("{?} -> [sdf] locationRunnable : start  lat = {?} , lon = {?}", this, lat, lon);
        mStartPoi = new NaviLatLng(lat, lon);// 定位起点
        // 步行
        mCurrentLatLng = new NaviLatLng(lat, lon);// 定位起点
        // mTvStartPoi and mStartAdapter are used here, which is why onCreate creates them before
        // findCar.
        mTvStartPoi.setText(getString(R.string.my_loc));
        mStartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {// 解除按钮禁用状态
        if (mTargetType == TARGET_ROUTE) {
            mBtnCalcRoute.setEnabled(true);
        }
    }

    @Override
    public void openRoutePlan() {
        // Builds the map request from the current mode, target type and points, so these must
        // still match the plan that just finished.
        openMapWithRoute();
    }

    @Override
    public void onRoutePlanFinished() {
        if (mTargetType == TARGET_ROUTE) {
            mBtnCalcRoute.setEnabled(true);
        }
    }

    /**
     * 重写返回按钮用于恢复地图页搜索TitleBar
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base handling and restores search mode 0, undoing the 1 set by openSearch
        // and openSearchForPoi.
        setSearchMode(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_calc_route:
            // 规划路线
            // 记录路线规划页点击“计算路线”。
            UTTracker.getInstance().trackEventOnPage("ROUTEYemian", "ROUTE_CALCULATEROUTEPRESS", null);
            planRoute(TARGET_ROUTE);
            break;
        // 多目标规划路线--删除途径点
        case R.id.iv_delete_waypoint:
            // 记录路线规划页点击“删除途径点”。
            UTTracker.getInstance().trackEventOnPage("ROUTEYemian", "ROUTE_DELETEWAYPOINTPRESS", null);
            deleteWaypoint();
            break;
        // mPoiType is set before planRoute because planRoute and getFavoritePoi read it to pick
        // home (2) or company (3).
        case R.id.rl_home:
            // 回家
            mPoiType = 2;
            planRoute(TARGET_FAVORITE);
            break;
        case R.id.rl_company:
            // 去公司
            mPoiType = 3;
            planRoute(TARGET_FAVORITE);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_plan_layout);
        // Both layouts must be found before initTitleBar(), because setRouteMode toggles their
        // visibility.
        mFootLayout = findViewById(R.id.footView);
        mCarLayout = findViewById(R.id.carView);
        // 构造模块并加载显示
        initTitleBar();
        // These views must exist before findCar, because onLocationUpdate writes to
        // mTvStartPoi and mStartAdapter.
        initRouteList();
        initStartEndViews();
        initHomeCompanyViews();
        // Runs last, after every view it can update exists.
        findCar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Later code that reads waypoints, such as onNewIntent and openMapWithRoute, must not run
        // after this point; removeWaypoint and shiftWaypoints check for null.
        waypoints = null;
        AppLog.debug("[RoutePlanActivity] onDestroy :  = {?}", "............");
        // 记录离开路线规划页。
        UTTracker.getInstance().trackEventOnPage("ROUTEYemian", "ROUTE_PAGEEXIT", null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.debug("[RoutePlanActivity] onNewIntent  : intent = {?} mCurrentIndex = {?} ,mWalkPoiOpt = {?}", intent, mCurrentIndex,
                mWalkPoiOpt);
        // The picked POI arrives in the "poi" extra; the code below dereferences it with no null
        // check.
        PoiItem poiItem = (PoiItem) intent.getParcelableExtra("poi");

        // A pick titled "我的位置" is replaced by the located mMyPoi, so its coordinates come from the
        // last fix. Without a fix the pick is dropped with a toast.
        if (poiItem.getTitle().equals("我的位置")) {
            if (mMyPoi == null) {
                showToast(R.string.pos_undefine);
                return;
            } else {
                poiItem = mMyPoi;
            }
        }
        AppLog.debug("[RoutePlanActivity] onNewIntent : p.getTitle = {?}", poiItem.getTitle());
        // For home or company the pick is stored in the favourites table under mPoiType. onResume,
        // which follows onNewIntent, then refreshes the labels.
        if (mTargetType == TARGET_FAVORITE) {
            PoiInfo poiInfo = MapUtil.poiItemToPoiInfo(poiItem);
            poiInfo.setSubtype(mPoiType);
            savePoiInfo(poiInfo, TableType.favPoiTable);
        } else {
            if (mRouteMode == MODE_CAR) {
                // 驾车
                // 如果已存在，则置空
                for (int i = 0; i < waypoints.length; i++) {
                    // A POI already in the list is first cleared from its old slot, so it moves
                    // rather than appearing twice. Example: if it matches slot 3 and mCurrentIndex
                    // is 6, slot 3 is emptied and slot 6 is set. mCurrentIndex must be 0 to 6
                    // here; the -1 it is reset to would be out of range.
                    if (isSamePoi(waypoints[i], poiItem)) {
                        waypoints[i] = null;
                        break;
                    }
                }
                // 更新模型、视图
                waypoints[mCurrentIndex] = poiItem;
                mStartAdapter.notifyDataSetChanged();

            } else {
                // 步行
                if (mWalkPoiOpt == START_POI_INDEX) {
                    // A new walk start that lies on the current end clears the end, so the start
                    // and end never name the same place.
                    mCurrentLatLng = new NaviLatLng(poiItem.getLatLonPoint()
                            .getLatitude(), poiItem.getLatLonPoint()
                            .getLongitude());
                    mTvStartPoi.setText(poiItem.getTitle());
                    if (isSamePoi(poiItem, mEndPoi)) {
                        mTvEndPoi.setText("");
                        mEndPoi = null;
                    }
                } else {
                    mEndPoi = poiItem;
                    mTvEndPoi.setText(mEndPoi.getTitle());
                    // A new end is compared with the current start, converted to a PoiItem. If
                    // they match, the start is cleared and the user is asked to choose a start
                    // again.
                    if (mCurrentLatLng != null && isSamePoi(poiItem,
                            MapUtil.naviPointToPoiItem(mCurrentLatLng, "我的位置"))) {
                        // 起点就是我的位置
                        mTvStartPoi.setText(R.string.please_select_start);
                        mCurrentLatLng = null;
                    }
                }
                // Only the walk branch recomputes the button and resets mCurrentIndex. After a
                // drive pick the button is recomputed in onResume.
                updateCalculateButton(mRouteMode);
                mCurrentIndex = -1;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debug("[RoutePlanActivity] onPause :  = {?}", "............");
    }

    @Override
    protected void onResume() {
        AppLog.debug("[RoutePlanActivity] onResume :  = {?}", "............");
        super.onResume();
        // updateCalculateButton on the next line overrides this from the current points. A button
        // left disabled by planRoute is therefore released on resume whenever the points allow it.
        mBtnCalcRoute.setEnabled(true);
        updateCalculateButton(mRouteMode);
        // Picks up favourites saved in onNewIntent or through the edit buttons while the screen
        // was away.
        refreshFavoriteLabels();
    }

}
