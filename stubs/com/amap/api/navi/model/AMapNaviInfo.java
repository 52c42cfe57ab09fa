// Stand-in for the map SDK's AMapNaviInfo: navigation summary of the running navigation. The app only receives it in
// AMapNaviListener callbacks it leaves empty, and the stand-in sends none, so it carries nothing.
package com.amap.api.navi.model;

public class AMapNaviInfo {
	AMapNaviInfo() {
	}
}
