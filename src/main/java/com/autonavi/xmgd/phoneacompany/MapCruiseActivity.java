/*
 * Shows a browsable map on which a POI can be picked and sent on. onCreate restores the saved
 * traffic setting, sets the title from the MapSelectPoi extra, and registers camera, load and
 * long-press listeners. reverseGeocode turns a position into a POI through MapUtil. showPoi places
 * the pin, fills the info panel with the favorite state and moves the camera. Moving back to the
 * current location hides the pin and panel again.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDMapActivity;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDMapPoiInfo;
import com.autonavi.xmgd.view.GDTitle;

public class MapCruiseActivity extends GDMapActivity {

	private MapView mapView;

	AMap aMap;

	private Marker centerMarker;

	PoiDao favStore;

	boolean isFavorite;

	GDMapPoiInfo poiInfoView;

	PoiInfo selectedPoi;

	private Button trafficButton;

	private AppPreferences preferences;

	boolean initialCameraPending = true;

	GDImageButton locateButton;

	void reverseGeocode(final LatLng position) {
		// The result arrives asynchronously on a MapCruiseGeocodeListener that holds this
		// activity, not as a return value.
		MapUtil.regeocodeAsync(position, new MapCruiseGeocodeListener(this));
	}

	void showPoi(final PoiItem poi) {
		centerMarker.setPosition(MapUtil.toLatLng(poi.getLatLonPoint()));
		centerMarker.setVisible(true);
		poiInfoView.setPoi(poi, getFactoryMode());
		selectedPoi = MapUtil.poiItemToPoiInfo(poi);
		// The favorite lookup uses the converted PoiInfo, not the PoiItem, and its result sets the
		// panel's favorite state.
		isFavorite = favStore.matchPoi(selectedPoi);
		poiInfoView.setFavState(isFavorite);
		poiInfoView.setNaviOrSendText(R.string.send_to);
		poiInfoView.setOnPoiClick(new MapCruisePoiClickListener(this));
		final LatLng target = MapUtil.toLatLng(poi.getLatLonPoint());
		// The camera moves to the same point as the pin, so the chosen POI ends up in view.
		moveCamera(aMap, target);
		poiInfoView.setVisibility(View.VISIBLE);
	}

	final void updateTrafficButton() {
		if (aMap.isTrafficEnabled()) {
			trafficButton.setBackgroundResource(R.drawable.mm_main_traffic_enlarge_normal);
		} else {
			trafficButton.setBackgroundResource(R.drawable.mm_main_traffic_normal);
		}
		// Saves the current traffic state on every refresh so the next map screen can restore it.
		preferences.saveTrafficeStatus(aMap.isTrafficEnabled());
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.autonavi.xmgd.app.GDMapActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new AppPreferences(getApplicationContext());
		setContentView(R.layout.activity_cruise);
		favStore = new PoiDao(getApplicationContext(), TableType.favPoiTable);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		trafficButton = (Button) findViewById(R.id.buttonTraffic);
		trafficButton.setOnClickListener(new CruiseTrafficClickListener(this));

		// 设置交通态按钮
		aMap.setTrafficEnabled(preferences.isTrafficeStatus());
		// Called after the saved state is applied, so the button image matches the restored layer;
		// it also writes the same value back.
		updateTrafficButton();

		// 判断是否进行选点
		final boolean isSelectPoi = getIntent().getBooleanExtra("MapSelectPoi", false);
		final GDTitle gdTitle = (GDTitle) findViewById(R.id.title);
		if (isSelectPoi) {
			gdTitle.setText(R.string.title_activity_send_to);
		} else {
			gdTitle.setText(R.string.title_activity_cruise);
		}

		locateButton = (GDImageButton) findViewById(R.id.locateButton);
		locateButton.setImageResource(R.drawable.mm_main_location);
		locateButton.setBackgroundResource(R.drawable.ic_poi_location_normal);
		locateButton.setOnClickListener(new CruiseLocateClickListener(this));

		aMap.setOnCameraChangeListener(new MapCruiseCameraListener(this));
		aMap.setOnMapLoadedListener(new MapCruiseLoadedListener(this));
		poiInfoView = (GDMapPoiInfo) findViewById(R.id.poiInfo);
		poiInfoView.setClickable(true);

		aMap.setOnMapLongClickListener(new MapCruiseLongClickListener(this));
		// The bottom-centre anchor (0.5, 1.0) puts the tip of the pin on the POI. The marker is
		// created without a position, and showPoi later moves it and makes it visible.
		centerMarker = aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 1.0f)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.mm_cloudgd_poibg)));
		setLocationStyle(aMap);
		enableMyLocation(aMap);
		aMap.getUiSettings().setZoomControlsEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		MapUtil.clearGeocodeListener();
		UTTracker.getInstance().trackEventOnPage("MAPYemian", "MAP_PAGEEXIT", null);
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
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onMovedToCurrentLocation() {
		super.onMovedToCurrentLocation();
		// Hides the panel and pin so no earlier POI stays on screen once the camera returns to the
		// user.
		poiInfoView.setVisibility(View.GONE);
		centerMarker.setVisible(false);
	}
}
