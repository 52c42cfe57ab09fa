/*
 * Gives the AMapNaviListener callbacks shown here empty bodies, so a subclass overrides only the
 * events it handles. The class is abstract and holds no state.
 */
package com.autonavi.xmgd.navi.adapter;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

/**
 * 导航监听器适配器
 */
public abstract class NaviListenerAdapter implements AMapNaviListener {

	/**
	 * Initialisation success and failure are both ignored unless a subclass overrides them.
	 */
	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onInitNaviFailure() {
	}

	/**
	 * 启动导航
	 */
	@Override
	public void onStartNavi(int naviType) {
	}

	/**
	 * 导航信息变化通知
	 */
	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}

	/**
	 * GPS开启状态通知
	 */
	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	/**
	 * The traffic-jam and yaw re-route notices also do nothing by default.
	 */
	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int wayPointIndex) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onArriveDestination() {
	}

	/**
	 * Both the type and the text are discarded unless a subclass overrides this.
	 */
	@Override
	public void onGetNavigationText(int type, String text) {
	}

	/**
	 * 结束导航
	 */
	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}
}
