/*
 * Map activity base that styles an AMap view, wires its my-location layer to MapLocationSource and
 * MapLocationListener, and moves or fits the camera. moveToCurrentLocation reads the fix kept by
 * the running GDService rather than the map's own layer, does nothing when the service or its fix
 * is absent, and calls the onMovedToCurrentLocation hook only after a successful move. The
 * location source created by enableMyLocation is deactivated on destroy.
 */
package com.autonavi.xmgd.app;

import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.phoneacompany.R;

import java.util.ArrayList;

public class GDMapActivity extends GDActivity {
	private LocationSource locationSource;
	OnLocationChangedListener locationChangedListener;
	LocationManagerProxy mapLocationManager;
	AMapLocationListener mapLocationListener;


	private void moveToLocation(AMap amap, AMapLocation location) {
		LatLng currentLL = new LatLng(location.getLatitude(), location.getLongitude());
		moveCamera(amap, currentLL);
	}

	// hook called after the camera was moved to the current location
	protected void onMovedToCurrentLocation(){
		
	}
	protected void setLocationStyle(AMap amap) {
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location));
		myLocationStyle.strokeColor(Color.BLACK);
		// Alpha 100 out of 255 leaves the blue accuracy circle partly transparent over the map.
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(0.1f);
		amap.setMyLocationStyle(myLocationStyle);
	}

	public void moveCamera(AMap amap, LatLng currentLL) {
		// changeLatLng keeps the current zoom level and only recentres the camera.
		amap.moveCamera(CameraUpdateFactory.changeLatLng(currentLL));
	}

	protected void fitTwoPoints(AMap amap, LatLng startLatLng, LatLng endLatLng) {
		ArrayList<LatLng> allPoints = new ArrayList<LatLng>();
		allPoints.add(startLatLng);
		allPoints.add(endLatLng);
			
		fitPoints(amap, allPoints);
	}

	protected void fitPoints(AMap amap, ArrayList<LatLng> allPoints) {
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for (LatLng p : allPoints) {
			AppLog.log("{?} moveTo {?}", this, p);
			boundsBuilder.include(p);
		}
		// The bounds grow to cover every point, and 200 is the padding passed to newLatLngBounds,
		// so the points sit inside the map edges.
		amap.moveCamera(CameraUpdateFactory.newLatLngBounds(
				boundsBuilder.build(), 200));
	}

	public void setupUiSettings(AMap amap) {
		UiSettings ui =amap.getUiSettings();
		ui.setZoomControlsEnabled(true);
		ui.setZoomPosition(0);
		ui.setScaleControlsEnabled(true);
		
		ui.setLogoPosition(2);
	}

	protected void enableMyLocation(AMap amap) {
		mapLocationListener = new MapLocationListener(this);
		locationSource = new MapLocationSource(this);

		amap.setLocationSource(locationSource);// 设置定位监听

		// Hides the built-in locate button while still showing the location layer;
		// LOCATION_TYPE_LOCATE centres the map on the first fix.
		amap.getUiSettings().setMyLocationButtonEnabled(false);
		amap.setMyLocationEnabled(true);
		amap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	public void moveToCurrentLocation(AMap amap) {
		if (GDService.getInstance() != null) {
			AMapLocation location = GDService.getInstance().getLocation();
			if (location != null) {
				moveToLocation(amap, location);
				onMovedToCurrentLocation();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when enableMyLocation never ran.
		if (locationSource != null) {
			locationSource.deactivate();
		}
	}

}
