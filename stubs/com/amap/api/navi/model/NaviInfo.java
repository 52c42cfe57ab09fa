// Stand-in for the map SDK's NaviInfo: guidance information of the running navigation. The app only receives it in
// AMapNaviListener callbacks it leaves empty, so it carries nothing.
package com.amap.api.navi.model;

public class NaviInfo {
	public NaviInfo() {
	}
}
