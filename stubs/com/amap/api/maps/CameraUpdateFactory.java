// Stand-in for the map SDK's CameraUpdateFactory: makes camera changes (zoom, new target, new
// position, fit a box of points into the view).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Only four factories exist in this stub. The SDK's CameraUpdateFactory also offers zoomIn,
 * zoomOut, newLatLng and newLatLngZoom, which are absent here.
 */
public final class CameraUpdateFactory {
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 19f;

	private CameraUpdateFactory() {
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition c, int w, int h) {
				return new CameraPosition(c.target, clampZoom(zoom), c.tilt, c.bearing);
			}
		};
	}

	public static CameraUpdate changeLatLng(final LatLng target) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition c, int w, int h) {
				return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
			}
		};
	}

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition c, int w, int h) {
				return new CameraPosition(position.target, clampZoom(position.zoom), position.tilt,
						position.bearing);
			}
		};
	}

	/** Centres the box and takes the largest zoom at which it fits the view less the padding. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition c, int w, int h) {
				double sw = AMap.mercatorY(bounds.southwest.latitude);
				double ne = AMap.mercatorY(bounds.northeast.latitude);
				LatLng target = new LatLng(AMap.latitudeOf((sw + ne) / 2),
						(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
				double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
				double spanY = Math.abs(sw - ne);
				double usableW = Math.max(w - 2 * padding, w / 4);
				double usableH = Math.max(h - 2 * padding, h / 4);
				double zoom = MAX_ZOOM;
				if (spanX > 0) {
					zoom = Math.min(zoom, log2(usableW / (AMap.TILE * spanX)));
				}
				if (spanY > 0) {
					zoom = Math.min(zoom, log2(usableH / (AMap.TILE * spanY)));
				}
				return new CameraPosition(target, clampZoom((float) zoom), 0, 0);
			}
		};
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2);
	}
}
