/*
 * Shows a single saved POI from history or favorites on a map with an info panel. onCreate builds
 * the map and picks the title and action text from the KEY_IS_TO_VIEW_HISTORY_OR_FAVORITE flag. It
 * then adds two markers and reads the POI from the intent. onNewIntent repeats that reading so a
 * reused activity can show a new POI. handleIntent sets the favorite state, fills the panel,
 * animates the camera and moves the POI marker.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.app.GDMapActivity;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDMapPoiInfo;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

public class MapViewPoiActivity extends GDMapActivity {

	private MapView mapView;

	AMap aMap;
	private Marker selectedMarker;

	private Marker poiMarker;

	PoiDao favStore;

	boolean isFavorite;

	GDMapPoiInfo poiInfoView;

	PoiInfo poiInfo;

	private PoiItem poiItem;
	
	/**
	 * Records whether the intent carried a poiType, which findPoi receives so it can match
	 * favorites by type.
	 */
	private boolean hasPoiType = false;

	int selectIndex;

	ArrayList<PoiItem> poiItems;

	private void handleIntent(final Intent intent) {
		poiItem = intent.getParcelableExtra("poi");
		// Without a "poi" extra nothing changes, so the previous POI, panel and markers stay as
		// they were.
		if (poiItem != null) {
			// Defaults to -1 when the extra is missing.
			selectIndex = intent.getIntExtra("selectIndex", -1);
			poiItems = intent.getParcelableArrayListExtra("poiItems");
			poiInfo = MapUtil.poiItemToPoiInfo(poiItem);
            int type = intent.getIntExtra("poiType", -1);
            // A poiType of -1 means the extra was absent. Otherwise the type is stored as the
            // PoiInfo subtype before the favorite lookup, so the lookup can take it into account.
            if (type != -1) {
            	hasPoiType = true;
                poiInfo.setSubtype(type);
            } else {
            	hasPoiType = false;
            }
            
			isFavorite = favStore.findPoi(poiInfo, hasPoiType);
			poiInfoView.setPoi(poiItem, getFactoryMode());
			poiInfoView.setFavState(isFavorite);
			final LatLng temp = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem
					.getLatLonPoint().getLongitude());

			// 动画移动的方式.
			final CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(
					temp, 18, 30, 0));
			aMap.animateCamera(update);

			updatePoiMarker();
		}
	}

	private void updatePoiMarker() {
		final LatLng target = MapUtil.toLatLng(poiItem.getLatLonPoint());
		poiMarker.setPosition(target);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.autonavi.xmgd.app.GDMapActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpoimap);
		favStore = new PoiDao(getApplicationContext(), TableType.favPoiTable);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		final GDTitle title = (GDTitle) findViewById(R.id.title);
		final boolean flag = getIntent().getBooleanExtra("KEY_IS_TO_VIEW_HISTORY_OR_FAVORITE", false);
		// true selects the favorite-detail title and a start-navigation action; false selects the
		// history-detail title and send-to.
		title.setText(flag?R.string.title_activity_view_favorite_detail:R.string.title_activity_view_history_detail);
		this.poiInfoView = (GDMapPoiInfo) findViewById(R.id.poiInfo);

		this.poiInfoView.setNaviOrSendText(flag?R.string.start_navigation:R.string.send_to);
		this.poiInfoView.setOnPoiClick(new MapViewPoiClickListener(this,flag));
		this.poiInfoView.setOnPoiFling(new MapViewPoiFlingListener(this));
		// A centre-anchored selection marker, separate from the bottom-anchored POI pin added
		// next.
		this.selectedMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.map_poi_select)));
		this.poiMarker = aMap
				.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.mm_cloudgd_poibg)));
		aMap.setOnMapLoadedListener(new MapViewLoadedListener(this));
		// Runs last because it uses favStore, poiInfoView, aMap and poiMarker, all of which are
		// set above.
		handleIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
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
}
