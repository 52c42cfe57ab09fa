package com.autonavi.xmgd.phoneacompany;

/**
 * Delayed task that leaves navigation for the home page through the callback's activity.
 */
class MapGuideResetTask implements Runnable {

	final MapGuideNaviCallback navigationCallback;

	MapGuideResetTask(MapGuideNaviCallback navigationCallback) {
		this.navigationCallback = navigationCallback;
	}

	@Override
	public void run() {
		navigationCallback.activity.goBackHomePage();
	}
}
