/*
 * Drive button handler. Only in navigation mode (isNavi true) does it compute a driving route from
 * startPoint to endPoint through viaPoints and track the press; otherwise the click does nothing.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class MapWholeDriveClickListener implements View.OnClickListener {

	final MapWholeActivity activity;
	
	MapWholeDriveClickListener(MapWholeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (activity.isNavi) {
			activity.calculateDriveRoute(activity.startPoint, activity.endPoint, activity.viaPoints);
			UTTracker.getInstance().trackEventOnPage("SHOWROUTEYemian", "SHOWROUTE_CALCULATEDRIVEPRESS", null);
		}
	}
}
