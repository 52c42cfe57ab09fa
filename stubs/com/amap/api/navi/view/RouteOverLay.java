// Stand-in for the map SDK's RouteOverLay: puts a calculated path on a map, as markers at its
// start, its way points (when the path still has them) and its end.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

public class RouteOverLay {
	private final AMap map;
	private AMapNaviPath path;

	public RouteOverLay(AMap map, AMapNaviPath path) {
		this.map = map;
		this.path = path;
	}

	public void setRouteInfo(AMapNaviPath path) {
		this.path = path;
	}

	public void addToMap() {
		if (path == null) {
			return;
		}
		addMarker(path.getStartPoint());
		if (path.getWayPoint() != null) {
			for (NaviLatLng p : path.getWayPoint()) {
				addMarker(p);
			}
		}
		addMarker(path.getEndPoint());
	}

	private void addMarker(NaviLatLng p) {
		map.addMarker(new MarkerOptions().position(new LatLng(p.getLatitude(), p.getLongitude())));
	}
}
