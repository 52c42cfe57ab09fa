// Stand-in for the map SDK's AMapUtils: great-circle distance between two points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiData;

public final class AMapUtils {
	private AMapUtils() {
	}

	/** Distance in metres along the great circle. */
	public static float calculateLineDistance(LatLng a, LatLng b) {
		return (float) PoiData.distance(a.latitude, a.longitude, b.latitude, b.longitude);
	}
}
