// Stand-in for the map SDK's CameraUpdate: a change of the camera, applied by AMap.moveCamera or
// animateCamera to the current position and the view's size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
	CameraUpdate() {
	}

	abstract CameraPosition apply(CameraPosition current, int width, int height);
}
