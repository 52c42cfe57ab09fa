// Stand-in for the map SDK's AMapNaviView: the navigation display, a FrameLayout (usable from XML)
// holding a MapView; it draws nothing of its own, keeps its options (the traffic layer goes to its
// map) and its listener.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

public class AMapNaviView extends FrameLayout {
	private final MapView mapView;
	private AMapNaviViewListener listener;
	private AMapNaviViewOptions options = new AMapNaviViewOptions();

	public AMapNaviView(Context context) {
		this(context, null);
	}

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mapView = new MapView(context);
		addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void onCreate(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
	}

	public void onResume() {
		mapView.onResume();
	}

	public void onPause() {
		mapView.onPause();
	}

	public void onDestroy() {
		mapView.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
	}

	public void setAMapNaviViewListener(AMapNaviViewListener listener) {
		this.listener = listener;
	}

	public void setViewOptions(AMapNaviViewOptions options) {
		this.options = options;
		mapView.getMap().setTrafficEnabled(options.trafficLayerEnabled);
	}

	public AMap getMap() {
		return mapView.getMap();
	}
}
