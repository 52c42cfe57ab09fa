// Stand-in for the map SDK's Marker: a point drawn on the map; keeps its position, icon and
// visibility.
package com.amap.api.maps.model;

public final class Marker {
	private LatLng position;
	private boolean visible = true;
	private final float anchorU;
	private final float anchorV;
	private final BitmapDescriptor icon;

	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.anchorU = options.anchorU;
		this.anchorV = options.anchorV;
		this.icon = options.icon;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
