/*
 * Shows one calculated route on a map with its distance, travel time and toll, and lets the user
 * switch between a car mode with a route panel and a foot mode with a navi panel. onCreate reads
 * seven POIs from the intent (start, up to five via points, end), sets up the map, the traffic
 * toggle and both panels, and hands this activity to separately defined click, camera and map-load
 * listeners, which reach its package-private fields. Each successful route calculation flips
 * isNavi and calls refreshRoute, which draws the overlay, fits the camera and then updates the
 * texts and the mode buttons. The MapView receives every lifecycle call this activity gets.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDMapActivity;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDTitleRoutePlan;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MapWholeActivity extends GDMapActivity {

    private MapView mapView;
    AMap map;
    /**
     * Shared navigator instance from AMapNavi.getInstance; fetched again in refreshRoute and
     * destroyed in onDestroy.
     */
    private AMapNavi navi;  
    NaviLatLng startPoint = null; 
    NaviLatLng endPoint = null;  
    /**
     * Built in onCreate from POI indices 1 to 5, skipping null entries, so it holds 0 to 5 points
     * and is never null after onCreate.
     */
    List<NaviLatLng> viaPoints = null; 
    private View naviPanel; 
    private View routePanel;
    private TextView distanceText;
    private TextView durationText;
    private TextView tollText;
    private Button trafficButton;
    private RouteOverLay routeOverLay;
    boolean isNavi; 
    private ImageButton byCarButton;
    private ImageButton onFootButton;
    private int routeLength = 0;
    private AppPreferences trafficSettings;
    ArrayList<PoiItem> poiList;
    /**
     * Cleared by fitRoute once the camera has been moved to the path bounds.
     */
    boolean fitPending; 
    TextView tipText; 
    Button routeButton;
    
    
    /**
     * Does nothing when the navigator has no path yet; route info must be set before addToMap so
     * the overlay has a route to draw.
     */
    final void drawRoute(){
        AMapNaviPath naviPath = navi.getNaviPath();
        if (naviPath == null) {
             return;
        }
         routeOverLay.setRouteInfo(naviPath);
         routeOverLay.addToMap();
    }
    
    /**
     * Fills the three summary texts from the current path, with each number wrapped in a red font
     * tag inside a localized format string; returns early when there is no path.
     */
    private void showNaviInfo() {
        AMapNaviPath naviPath = navi.getNaviPath();
        if (naviPath == null) {
            return;
        }
        routeLength = naviPath.getAllLength();
        String distance = MapUtil.formatDistance(routeLength);
        // Only the numeric part is coloured: for "12.5km" the two-character suffix is removed,
        // leaving "12.5".
        if (distance.endsWith("km")) {
            String num = distance.substring(0, distance.length() - "km".length());
            String html = "<font color='#EC4E4E'>" + num + "</font>";
            distanceText.setText(Html.fromHtml(getString(R.string.format_route_distance_km, html)));
        } else {
            // Any result not ending in "km" is taken to end in a one-character "m", so "800m"
            // becomes "800".
            String num = distance.substring(0, distance.length() - "m".length());
            String htmlColorStr = "<font color='#EC4E4E'>" + num + "</font>";
            distanceText.setText(Html.fromHtml(getString(R.string.format_route_distance_m, htmlColorStr)));
        }
        int time = naviPath.getAllTime();
        // For 3725 the division gives 1 hour, and 125 leftover seconds give 2 minutes; the last 5
        // seconds are dropped.
        int hour = time / 3600;
        int minute = (time % 3600) / 60;
        AppLog.log("showNaviInfo time = {?} hour = {?} minute = {?}", time, hour, minute);

        // 3600 gives hour 1 and minute 0, so the hour-only format is used instead of printing "0"
        // minutes.
        if (hour > 0) {
            if (minute > 0) {
                String hourStr = "<font color='#EC4E4E'>" + hour + "</font>";
                String minuteStr = "<font color='#EC4E4E'>" + minute + "</font>";
                durationText.setText(Html.fromHtml(getString(R.string.format_route_time_hour_minute, hourStr, minuteStr)));
            } else {
                String hourStr = "<font color='#EC4E4E'>" + hour + "</font>";
                durationText.setText(Html.fromHtml(getString(R.string.format_route_time_hour, hourStr)));
            }
        } else {
            // Show at least one minute
            if (minute < 1) {
                minute = 1;
            }

            String minuteStr = "<font color='#EC4E4E'>" + minute + "</font>";
            durationText.setText(Html.fromHtml(getString(R.string.format_route_time_minute, minuteStr)));
        }

        // A toll of zero or less hides the toll text entirely rather than showing a zero amount.
        if (naviPath.getTollCost() > 0) {
            tollText.setVisibility(View.VISIBLE);
            String tollStr = "<font color='#EC4E4E'>" + naviPath.getTollCost() + "</font>";
            tollText.setText(Html.fromHtml(getString(R.string.format_route_tolls, tollStr)));
        } else {
            tollText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns before touching fitPending when there is no path, so the flag stays set until a path
     * exists.
     */
    final void fitRoute() {
        AMapNaviPath naviPath = navi.getNaviPath();
        if (naviPath == null) {
            return;
        }
            fitPending = false;
            // Moves the camera at once, without animation, so the whole path bounds fit on screen
            // with 300 of padding.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(naviPath.getBoundsForPath(), 300));        
    }
    
    /**
     * The navi panel leads here: opens the guide screen and records the press.
     */
    final void openGuide() {
        startActivity(new Intent(MapWholeActivity.this, MapGuideActivity.class));
        UTTracker.getInstance().trackEventOnPage("SHOWROUTEYemian",
                "SHOWROUTE_NAVIGATIONPRESS", null);
    }
    
    /**
     * Reads the map's current traffic state, not a parameter, so it must run after
     * setTrafficEnabled; the state is then saved so onCreate can restore it next time.
     */
    final void updateTrafficButton() {
        if (map.isTrafficEnabled()) {
            trafficButton.setBackgroundResource(R.drawable.live_traffic_open);
        } else {
            trafficButton.setBackgroundResource(R.drawable.live_traffic_close);
        }

        trafficSettings.saveTrafficeStatus(map.isTrafficEnabled());
    }
    
    /**
     * isNavi true means foot mode with the navi panel shown (navigation on the phone); false means
     * car mode with the route panel shown (send the route to the car).
     */
    private void updateModeButtons() {
        if (isNavi) {
            byCarButton.setBackgroundResource(R.drawable.car_nonselect);
            onFootButton.setBackgroundResource(R.drawable.walk_selected);
            routePanel.setVisibility(View.GONE);
            naviPanel.setVisibility(View.VISIBLE);
        } else {
            byCarButton.setBackgroundResource(R.drawable.car_selected);
            onFootButton.setBackgroundResource(R.drawable.walk_nonselect);
            naviPanel.setVisibility(View.GONE);
            routePanel.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Runs after each successful calculation: it fetches the navigator again, clears one private
     * field of the path by reflection in foot mode with via points, then redraws.
     */
    private void refreshRoute() {
        navi = AMapNavi.getInstance(this);        
        // viaPoints is built in onCreate, so this size check cannot see null once the activity is
        // created.
        if (isNavi && viaPoints.size()!=0) {
            AMapNaviPath naviPath = navi.getNaviPath();
            if (naviPath != null) {
                // Clear the path's private waypoint field before drawing it
                Field field = null;
                try {
                    field = naviPath.getClass().getDeclaredField("wayPoi");
                    field.setAccessible(true);
                    field.set(naviPath, null);
                } catch (NoSuchFieldException e) {
                    AppLog.log("MapWholeActivity error = {?}", e.toString());
                } catch (IllegalAccessException e) {
                    AppLog.log("MapWholeActivity error = {?}", e.toString());
                }
            }
        }       
        // Overlay first, then camera fit, then texts and buttons.
        drawRoute();
        fitRoute();
        showNaviInfo();
        updateModeButtons();
    }   
    
    /**
     * Only records the failure; isNavi, the panels and the summary keep showing the previous
     * route.
     */
    @Override
    public void onRouteCalculateFailed(int errorInfo)
    {
        UTTracker.getInstance().trackEventOnPage("SHOWROUTEYemian",
                "SHOWROUTE_CALCULATEROUTEFAILED", null);
    }
    @Override
    protected void initTitle() {
        setTitleText( R.string.rp_str );
    }

    /**
     * Every success toggles the mode before refreshRoute, so updateModeButtons shows the new mode;
     * the toggle is correct only if each calculation answers exactly one mode switch.
     */
    @Override 
    public void onRouteCalculateSuccess(){
      isNavi=!isNavi;
      refreshRoute();
      UTTracker.getInstance().trackEventOnPage("SHOWROUTEYemian",
              "SHOWROUTE_CALCULATEROUTESUCCESS", null);
    }
    
    @Override
    public void onRouteEvent(){
    }
    

    /**
     * Assumes the navigator already holds a calculated path, because getNaviPath() is used below
     * without a null check, and that the intent carries the POI list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_whole);
        trafficSettings = new AppPreferences(getApplicationContext());
        mapView = (MapView)this.findViewById(R.id.rp_fl_map_layout);
        // The MapView must get onCreate before getMap is called and before any camera change.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.moveCamera(CameraUpdateFactory.zoomTo(14));
        map.getUiSettings().setZoomControlsEnabled(false);
        // Without the extra, isNavi is false, so the screen starts in car mode with the route
        // panel.
        isNavi = getIntent().getBooleanExtra("isNavi", false);  
        // The list must have at least seven entries, with index 0 and index 6 not null; only
        // indices 1 to 5 may be null.
        poiList=getIntent().getParcelableArrayListExtra("routepois");     
        // Index 0 is the start, 6 the end, 1-5 optional via points
        startPoint=new NaviLatLng(poiList.get(0).getLatLonPoint().getLatitude(),poiList.get(0).getLatLonPoint().getLongitude());
        endPoint=new NaviLatLng(poiList.get(6).getLatLonPoint().getLatitude(),poiList.get(6).getLatLonPoint().getLongitude());
        viaPoints=new ArrayList<NaviLatLng>();
        // Null slots are skipped, so five empty via slots give an empty list and no via points.
        for(int i=1;i<6;i++){
            if(poiList.get(i)!=null){
               NaviLatLng point=new NaviLatLng(poiList.get(i).getLatLonPoint().getLatitude(),poiList.get(i).getLatLonPoint().getLongitude());
               
               viaPoints.add(point);
            }
        }
        distanceText = (TextView) findViewById(R.id.rp_tv_mileage);
        durationText = (TextView) findViewById(R.id.rp_tv_durTime);
        tollText = (TextView) findViewById(R.id.rp_tv_money);
        // Stays hidden until showNaviInfo finds a positive toll.
        tollText.setVisibility(View.GONE);
        // Created once here and reused by every drawRoute call.
        routeOverLay = new RouteOverLay(map, null);
        navi=AMapNavi.getInstance(this);
        routeLength = navi.getNaviPath().getAllLength();
        map.setOnMapLoadedListener(new MapWholeLoadedListener(this));
        
        map.setOnCameraChangeListener(new MapWholeCameraListener(this)); 
        
        trafficButton = (Button) this.findViewById(R.id.rp_btn_traffic);
        trafficButton.setOnClickListener(new MapWholeTrafficClickListener(this));
        
        // Restores the saved traffic state first; updateTrafficButton then sets the matching icon
        // and saves the same value back.
        map.setTrafficEnabled(trafficSettings.isTrafficeStatus());
        updateTrafficButton();
        
        routePanel = findViewById(R.id.rp_route_panel);
        routePanel.setOnClickListener(new MapWholeRouteClickListener(this));
        
        naviPanel = findViewById(R.id.rp_navi_panel);
        naviPanel.setOnClickListener(new MapWholeGuideClickListener(this));
        
        tipText = (TextView) findViewById(R.id.rp_tv_hint);
        tipText.setVisibility(View.INVISIBLE);
        
        GDTitleRoutePlan routePlanBar = (GDTitleRoutePlan)this.findViewById(R.id.rp_GDTitleRoutePlan);
        byCarButton = routePlanBar.getByCar();
        onFootButton = routePlanBar.getOnFoot();
        
        byCarButton.setOnClickListener(new MapWholeDriveClickListener(this));
        
        onFootButton.setOnClickListener(new MapWholeWalkClickListener(this));
        
        // Needs both panels and both mode buttons, so it can only run after all of them are found
        // above.
        updateModeButtons();
        
        routeButton = (Button) findViewById(R.id.rp_btn_sync);
        routeButton.setOnClickListener(new MapWholeSwitchClickListener(this));
        
        // Shows the summary for the path that exists when the screen opens; later updates come
        // through refreshRoute.
        showNaviInfo();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if(navi!=null)
        {
            // Tears down the shared navigator, so a later getInstance call has to deliver a usable
            // instance again.
            navi.destroy();
        }
        UTTracker.getInstance().trackEventOnPage("SHOWROUTEYemian",
                "SHOWROUTE_PAGEEXIT", null);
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
