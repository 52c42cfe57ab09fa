// Stand-in for the map SDK's AMapNaviViewOptions: display options of the navigation view.
package com.amap.api.navi;

public class AMapNaviViewOptions {
	boolean routeListButtonShow = true;
	boolean trafficLayerEnabled = true;

	public void setRouteListButtonShow(boolean show) {
		routeListButtonShow = show;
	}

	public void setTrafficLayerEnabled(boolean enabled) {
		trafficLayerEnabled = enabled;
	}
}
