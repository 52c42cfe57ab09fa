// Stand-in for the map SDK's AMapNaviListener: the callbacks of route calculation and navigation.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {
	void onInitNaviSuccess();

	void onInitNaviFailure();

	void onStartNavi(int naviType);

	void onTrafficStatusUpdate();

	void onLocationChange(AMapNaviLocation location);

	void onGetNavigationText(int type, String text);

	void onEndEmulatorNavi();

	void onArriveDestination();

	void onCalculateRouteSuccess();

	void onCalculateRouteFailure(int errorInfo);

	void onReCalculateRouteForYaw();

	void onReCalculateRouteForTrafficJam();

	void onArrivedWayPoint(int wayPointIndex);

	void onGpsOpenStatus(boolean enabled);

	void onNaviInfoUpdated(AMapNaviInfo naviInfo);

	void onNaviInfoUpdate(NaviInfo naviInfo);
}
