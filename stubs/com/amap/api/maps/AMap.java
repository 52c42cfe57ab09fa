// Stand-in for the map SDK's AMap: the map behind a MapView. It draws nothing; it keeps what the
// code sets (camera, markers, traffic flag, my-location source and style, listeners) and calls the
// code's listeners back: loaded once the view is set up, camera change after each move, long click
// on a long press, and it activates the location source when my-location is enabled.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn: markers, traffic, the my-location style and the UI settings are only stored,
 * while the SDK renders them on the map.
 */
public final class AMap {
	/** My-location type: locate once and move the camera to the first fix. */
	public static final int LOCATION_TYPE_LOCATE = 1;

	static final double TILE = 256.0;
	/** Size assumed for camera fits while the view is not laid out yet. */
	private static final int DEFAULT_WIDTH = 720;
	private static final int DEFAULT_HEIGHT = 1280;

	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private boolean trafficEnabled;
	private OnMapLoadedListener mapLoadedListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapLongClickListener mapLongClickListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private MyLocationStyle myLocationStyle;
	private Location myLocation;
	private boolean loaded;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			boolean first = myLocation == null;
			myLocation = location;
			if (first && location != null && myLocationType == LOCATION_TYPE_LOCATE) {
				moveCamera(CameraUpdateFactory.changeLatLng(
						new LatLng(location.getLatitude(), location.getLongitude())));
			}
		}
	};

	AMap(View view) {
		this.view = view;
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera, width(), height());
		final CameraPosition moved = camera;
		// The renderer reports a move once it has drawn it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnCameraChangeListener l = cameraChangeListener;
				if (l != null) {
					l.onCameraChange(moved);
					l.onCameraChangeFinish(moved);
				}
			}
		});
	}

	/**
	 * Moves at once, with the same single change and finish callback as moveCamera, while the SDK
	 * animates the move over time.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	/** Called by the view once it is set up: the map counts as loaded. */
	void notifyLoaded() {
		if (loaded) {
			return;
		}
		loaded = true;
		if (mapLoadedListener != null) {
			mapLoadedListener.onMapLoaded();
		}
	}

	/** Called by the view on a long press at a view pixel. */
	void notifyLongPress(float x, float y) {
		if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(fromScreenLocation(x, y));
		}
	}

	/** The point under a view pixel, in the Web Mercator projection of the current camera. */
	LatLng fromScreenLocation(float x, float y) {
		// Tilt and bearing are ignored here, while the SDK's projection takes the map's rotation
		// into account.
		double worldSize = TILE * Math.pow(2, camera.zoom);
		double cx = (camera.target.longitude + 180.0) / 360.0 * worldSize;
		double cy = mercatorY(camera.target.latitude) * worldSize;
		double px = cx + (x - width() / 2.0);
		double py = cy + (y - height() / 2.0);
		double lon = px / worldSize * 360.0 - 180.0;
		return new LatLng(latitudeOf(py / worldSize), lon);
	}

	private int width() {
		return view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH;
	}

	private int height() {
		return view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;
	}

	/** Mercator y of a latitude as a fraction of the world height, 0 at the top. */
	static double mercatorY(double latitude) {
		double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static double latitudeOf(double mercatorY) {
		double n = Math.PI - 2 * Math.PI * mercatorY;
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	void removePendingCallbacks() {
		handler.removeCallbacksAndMessages(null);
	}
}
