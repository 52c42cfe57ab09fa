/*
 * A long press on the cruise map starts a reverse geocode of the pressed point, but only while the
 * network is connected. Otherwise a toast reports the disconnection and no lookup or tracking
 * happens.
 */
package com.autonavi.xmgd.phoneacompany;

import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.model.LatLng;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.util.DeviceUtil;

class MapCruiseLongClickListener implements OnMapLongClickListener {

	final MapCruiseActivity activity;

	MapCruiseLongClickListener(MapCruiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLongClick(LatLng point) {
		if (DeviceUtil.isNetworkConnected(activity.getApplicationContext()) == false) {
			activity.showToast(R.string.networkDisconnectedTip);
		} else {
			AppLog.log("onMapLongClick {?}", point);
			activity.reverseGeocode(point);
			UTTracker.getInstance().trackEventOnPage("MAPYemian", "MAP_LONGPRESS", null);
		}
	}
}
