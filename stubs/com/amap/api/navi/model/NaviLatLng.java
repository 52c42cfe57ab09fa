// Stand-in for the map SDK's NaviLatLng: a latitude/longitude pair for route calculation.
package com.amap.api.navi.model;

public class NaviLatLng {
	private double latitude;
	private double longitude;

	public NaviLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
