package com.autonavi.xmgd.phoneacompany;

import com.amap.api.navi.AMapNaviViewListener;
import com.autonavi.xmgd.log.AppLog;

/**
 * Navi view callbacks. Only cancel acts, by leaving navigation for the home page; the others just log.
 */
class MapGuideNaviViewListener implements AMapNaviViewListener {

	final MapGuideActivity activity;

	MapGuideNaviViewListener(MapGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNaviCancel() {
		// 导航取消按钮的回调
		activity.goBackHomePage();
	}

	@Override
	public void onNaviMapMode(int isLock) {
		AppLog.log("onNaviMapMode {?}", isLock);

	}

	@Override
	public void onNaviSetting() {
		// 点击设置按钮的回调
		AppLog.log("onNaviSetting ");
	}

	@Override
	public void onNaviTurnClick() {
		// 导航View——转向View点击的回调
		AppLog.log("onNaviTurnClick ");
	}

	@Override
	public void onNextRoadClick() {
		AppLog.log("onNextRoadClick ");
	}

	@Override
	public void onScanViewButtonClick() {
		AppLog.log("onScanViewButtonClick ");
	}

	@Override
	public void onLockMap(boolean isLock) {
		AppLog.log("onLockMap {?}", isLock);
	}
}
