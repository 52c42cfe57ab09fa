// Stand-in for the map SDK's AMapNaviViewListener: the buttons and gestures of the navigation view.
package com.amap.api.navi;

public interface AMapNaviViewListener {
	void onNaviSetting();

	void onNaviCancel();

	void onNaviTurnClick();

	void onNextRoadClick();

	void onScanViewButtonClick();

	void onLockMap(boolean isLock);

	void onNaviMapMode(int mode);
}
