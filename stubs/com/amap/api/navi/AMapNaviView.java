// Stand-in for the map SDK's AMapNaviView: the navigation display, a FrameLayout (usable from XML)
// holding a MapView and the display's exit button, which calls the listener's onNaviCancel; it
// draws nothing else of its own, keeps its options (the traffic layer goes to its map) and its
// listener.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
		Button exit = new Button(context);
		exit.setText("退出");
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNaviCancel();
				}
			}
		});
		addView(exit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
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

	/**
	 * Only the traffic-layer flag reaches the map in this stub; routeListButtonShow is stored but
	 * changes nothing, whereas the SDK's view applies its options to its own display.
	 */
	public void setViewOptions(AMapNaviViewOptions options) {
		this.options = options;
		mapView.getMap().setTrafficEnabled(options.trafficLayerEnabled);
	}

	public AMap getMap() {
		return mapView.getMap();
	}
}
