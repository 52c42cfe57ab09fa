package com.autonavi.xmgd.phoneacompany;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.navi.adapter.NaviListenerAdapter;

/**
 * Only arrival is handled. Route calculation results are ignored.
 */
class MapGuideNaviCallback extends NaviListenerAdapter {

	final MapGuideActivity activity;

	MapGuideNaviCallback(MapGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		// do nothing
	}

	@Override
	public void onCalculateRouteSuccess() {
		// do nothing
	}

	@Override
	public void onArriveDestination() {
		super.onArriveDestination();
		// 导航到目的地，释放资源
		activity.showCustomToast(activity.getString(R.string.arriveToast));
		UTTracker.getInstance().trackEventOnPage("CARLOCATIONYemian", "CARLOCATION_NAVIGATIONCOMPLETE", null);

		// goBackHomePage runs 5000 ms after arrival on the activity's handler, not at once, so the
		// arrival toast shows first.
		activity.handler.postDelayed(new MapGuideResetTask(this), 5000);
	}
}
