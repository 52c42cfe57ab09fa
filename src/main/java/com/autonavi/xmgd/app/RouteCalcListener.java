/*
 * Route calculation callback. On either outcome it detaches naviListener from naviEngine, so one
 * request is answered once, and closes the wait dialog. Success shows a toast and opens the route
 * plan; failure shows a message chosen by the error code and reports that code.
 */
package com.autonavi.xmgd.app;

import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.navi.adapter.NaviListenerAdapter;
import com.autonavi.xmgd.phoneacompany.R;

class RouteCalcListener extends NaviListenerAdapter {

	final GDActivity activity;

	RouteCalcListener(GDActivity GDActivity) {
		super();
		this.activity = GDActivity;
	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
		AppLog.log(
				"{?} -> [sdf] mAMapNaviListener : onCalculateRouteFailure  ...",
				this);
		if (activity.naviEngine != null)
			activity.naviEngine.removeAMapNaviListener(activity.naviListener);
		activity.dismissDialog();
		// Codes 2, 10, 11 and 12 get specific messages for route network, location, start point
		// and end point; any other code gets the generic failed_route text.
		if (arg0 == 2) {
			activity.showToast(R.string.route_network_error);
		} else if (arg0 == 10) {
			activity.showToast(R.string.error_get_location);
		} else if (arg0 == 11) {
			activity.showToast(R.string.error_get_start_point);
		} else if (arg0 == 12) {
			activity.showToast(R.string.error_get_end_point);
		} else {
			activity.showToast(R.string.failed_route);
		}
		activity.reportRouteError(arg0);
	}

	@Override
	public void onCalculateRouteSuccess() {
		AppLog.log(
				"{?} -> [sdf] mAMapNaviListener : onCalculateRouteSuccess  ...",
				this);
		if (activity.naviEngine != null)
			activity.naviEngine.removeAMapNaviListener(activity.naviListener);
		activity.dismissDialog();
		activity.showToast(R.string.route_success);
		activity.openRoutePlan();
	}
	
}
