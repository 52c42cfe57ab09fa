// Stand-in for the map SDK's MapView: a FrameLayout that draws nothing of its own and holds the
// AMap. Usable from XML layouts. After onCreate the map counts as loaded (the loaded listener is
// called from the main looper); a long press is reported as a long click on the point under it.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
	private static final String STATE_KEY = "mapview.camera";

	private final AMap map;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GestureDetector gestures;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new AMap(this);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				map.notifyLongPress(e.getX(), e.getY());
			}
		});
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * Only restores the camera saved by onSaveInstanceState and posts the loaded callback; no map
	 * rendering is set up.
	 */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			double[] c = savedInstanceState.getDoubleArray(STATE_KEY);
			if (c != null) {
				map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
						new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4])));
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				map.notifyLoaded();
			}
		});
	}

	/**
	 * Empty here, as is onPause; the SDK's MapView resumes and pauses its map rendering in these.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		map.removePendingCallbacks();
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition c = map.getCameraPosition();
		outState.putDoubleArray(STATE_KEY, new double[] { c.target.latitude, c.target.longitude,
				c.zoom, c.tilt, c.bearing });
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
