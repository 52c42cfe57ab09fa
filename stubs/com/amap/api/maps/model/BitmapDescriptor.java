// Stand-in for the map SDK's BitmapDescriptor: names the image of a marker (a drawable resource id).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
