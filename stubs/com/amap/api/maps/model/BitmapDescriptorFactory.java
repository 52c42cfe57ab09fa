// Stand-in for the map SDK's BitmapDescriptorFactory: makes marker images from drawable resources.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	/**
	 * Keeps only the id; the SDK decodes the image here.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
