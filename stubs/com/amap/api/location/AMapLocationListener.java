// Stand-in for the map SDK's AMapLocationListener: an Android LocationListener that also takes
// the SDK's richer fix.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
