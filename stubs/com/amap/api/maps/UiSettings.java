// Stand-in for the map SDK's UiSettings: which controls the map shows, kept as set.
package com.amap.api.maps;

/**
 * Settings are only stored; unlike the SDK, no control appears or changes on the map.
 */
public final class UiSettings {
	private boolean zoomControlsEnabled = true;
	private boolean compassEnabled;
	private boolean scaleControlsEnabled;
	private boolean myLocationButtonEnabled;
	private int zoomPosition;
	private int logoPosition;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomPosition(int position) {
		zoomPosition = position;
	}

	public void setLogoPosition(int position) {
		logoPosition = position;
	}
}
