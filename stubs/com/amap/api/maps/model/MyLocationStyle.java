// Stand-in for the map SDK's MyLocationStyle: how the my-location point is drawn (icon, accuracy
// circle colours and stroke).
package com.amap.api.maps.model;

public final class MyLocationStyle {
	private BitmapDescriptor icon;
	private int strokeColor;
	private int radiusFillColor;
	private float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		this.radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}
