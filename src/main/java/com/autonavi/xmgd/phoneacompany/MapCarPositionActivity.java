/*
 * Shows the user's parked car on an AMap map and offers routing to it. onCreate reads the car
 * coordinates from the launching intent, adds a car marker and wires up the listeners. Each
 * location update refreshes the distance label, and on the first fix after carPositionReady is
 * set, the camera frames both the user and the car. routeToCar stores start and end POIs and asks
 * the base class for a route. openRoutePlan records the car POI in history and opens
 * MapWholeActivity with a seven-slot route list. The MapView lifecycle is forwarded from each
 * activity callback.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDMapActivity;
import com.autonavi.xmgd.app.GDService;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

public class MapCarPositionActivity extends GDMapActivity {

    private MapView mapView;
    AMap aMap;
    LatLng carPosition;
    private Button trafficButton;
    private GDImageButton locateButton;
    private Marker carMarker;
    /**
     * Gates showCarPosition and the first-fix framing in updateLocation; both do nothing while it
     * is false.
     */
    boolean carPositionReady;
    private AppPreferences preferences;

    final void updateTrafficButton() {
        if (aMap.isTrafficEnabled()) {
            trafficButton.setBackgroundResource(R.drawable.mm_main_traffic_enlarge_normal);
        } else {
            trafficButton.setBackgroundResource(R.drawable.mm_main_traffic_normal);
        }
        // The toggle is saved each time the button is refreshed; MapCruiseActivity reads the same
        // preference back in its onCreate.
        preferences.saveTrafficeStatus(aMap.isTrafficEnabled());
    }

    final void showCarPosition() {
        if (null != carPosition && carPositionReady) {
            carMarker.setPosition(carPosition);
            final LatLng currentLocation = GDService.getInstance().getCurrentLatLng();
            // The camera is fitted to the user's current location and the car so that both are in
            // view.
            fitTwoPoints(aMap, currentLocation, carPosition);
        }
    }

    final void initLocateButton() {
        setupUiSettings(aMap);
        locateButton = (GDImageButton) findViewById(R.id.button_locate);
        locateButton.setImageResource(R.drawable.mm_main_location);
        locateButton.setOnClickListener(new CarPositionLocateClickListener(this));
        locateButton.setVisibility(View.VISIBLE);
    }

    final void routeToCar() {
        final LatLng currentLocation = GDService.getInstance().getCurrentLatLng();
        // Both GDService's current location and carPosition are dereferenced here, so both must
        // already be set.
        final NaviLatLng start = new NaviLatLng(currentLocation.latitude, currentLocation.longitude);
        final NaviLatLng end = new NaviLatLng(carPosition.latitude, carPosition.longitude);
        // These are kept on the activity because openRouteMap, reached later through
        // openRoutePlan, builds the route list from them.
        startPoi = MapUtil.naviPointToPoiItem(start, getString(R.string.poi_name_current_localtion));
        endPoi = MapUtil.naviPointToPoiItem(end, getString(R.string.poi_name_car_location));
        AppLog.log("walk2car start = {?} dest = {?}", start, end);
        routeBetween(start, end);
        UTTracker.getInstance().trackEventOnPage("CARLOCATIONYemian",
                "CARLOCATION_NAVIGATIONPRESS", null);
    }
    private PoiItem startPoi = null;
    private PoiItem endPoi = null;
    /**
     * Makes updateLocation frame the car only once, on the first fix where a current location is
     * available.
     */
    private boolean firstLocate = true;
    private PoiDao poiHistoryStore;

    private void openRouteMap() {
        Intent intent = new Intent(this, MapWholeActivity.class);
        intent.putExtra("isNavi", true);
        ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();

        Bundle bundle = new Bundle();

        // Builds exactly seven entries: index 0 is the start, index 6 is the car, and indices 1 to
        // 5 are null placeholders. MapWholeActivity therefore always receives a fixed-size list
        // under "routepois".
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                // 起点是当前位置
                poiItems.add(startPoi);
            } else if (i == 6) {
                // 终点是车位置
                poiItems.add(endPoi);
            } else {
                // 中间是经停点
                poiItems.add(null);
            }
        }

        bundle.putParcelableArrayList("routepois", poiItems);

        intent.putExtras(bundle);

        startActivity(intent);
    	
    }

    @Override
    protected void updateLocation(AMapLocation loc) {
        super.updateLocation(loc);
        // Recomputed on every location update, because the user's position changes while the car's
        // does not.
        final int distance = MapUtil.distanceToCurrent(carPosition);
        final String distanceText = MapUtil.formatDistance(distance);
        final TextView distanceView = (TextView) findViewById(R.id.walkTime);
        distanceView.setText(distanceText);
        
        // firstLocate is cleared only once GDService has a location, so fixes that arrive before
        // one exists do not use up the one-time framing.
        if(firstLocate && carPosition != null && carPositionReady){
          final LatLng myLocation = GDService.getInstance().getCurrentLatLng();
          if (myLocation != null) {
        	  firstLocate = false;
        	  showCarPosition(); 
          }
        }
    }

    @Override
    protected void onRouteCalculateFailed(int errMsg) {
        UTTracker.getInstance().trackEventOnPage("CARLOCATIONYemian",
                "CARLOCATION_CALCULATEROUTEFAILED", null);
    }

    @Override
    public void openRoutePlan() {
    	PoiInfo end = MapUtil.poiItemToPoiInfo(endPoi);
        // matchPoi prevents a duplicate history row when the same car location is routed to more
        // than once.
        if(!poiHistoryStore.matchPoi(end)) {
        	poiHistoryStore.addPoi(end);
        }
    	openRouteMap();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.autonavi.xmgd.app.GDMapActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(getApplicationContext());
        setContentView(R.layout.activity_car_position);
        mapView = (MapView) findViewById(R.id.map);
        // mapView.onCreate must run before getMap and the other map calls below, as the AMap SDK
        // requires.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        final GDTitle title = (GDTitle) findViewById(R.id.title);
        title.setText(R.string.title_activity_my_car_position);
        // Anchored at its centre (0.5, 0.5), so the middle of the icon sits on the car position.
        this.carMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.mm_cloudgd_carposition)));

        aMap.setOnMapLoadedListener(new CarPositionMapLoadedListener(this));
        final Bundle extra = getIntent().getExtras();
        // The key is spelled "carPostion", and the sender must use the same string.
        carPosition = extra.getParcelable("carPostion");
        // Shows a distance straight away, before any location update arrives.
        final int distance = MapUtil.distanceToCurrent(carPosition);
        final String distanceText = MapUtil.formatDistance(distance);
        final TextView distanceView = (TextView)findViewById(R.id.walkTime);
        distanceView.setText(distanceText);
        trafficButton = (Button) findViewById(R.id.buttonTraffic);
        trafficButton.setOnClickListener(new CarPositionTrafficClickListener(this));
        final View refreshButton = findViewById(R.id.buttonRefresh);
        refreshButton.setOnClickListener(new CarPositionRefreshClickListener(this));
        setLocationStyle(aMap);
        enableMyLocation(aMap);
        // Opens the history table that openRoutePlan writes to.
        this.poiHistoryStore = new PoiDao(this,TableType.hisHisTable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destruction to the MapView. onPause, onResume and onSaveInstanceState below
        // forward in the same way, which the map SDK needs in order to manage its resources.
        mapView.onDestroy();
        UTTracker.getInstance().trackEventOnPage("CARLOCATIONYemian",
                "CARLOCATION_PAGEEXIT", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
