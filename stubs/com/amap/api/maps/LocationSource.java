// Stand-in for the map SDK's LocationSource: the app's supplier of my-location fixes; the map
// activates it when my-location is enabled and hands it a listener for the fixes.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
