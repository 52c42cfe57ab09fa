// Stand-in for the map SDK's AMapNaviPath: a calculated route. The stand-in's path runs straight
// through the given points (start, way points, end); its length is the great-circle length of
// that line, its time the length at a plain speed, no toll, and its bounds those of the points.
package com.amap.api.navi.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNaviPath {
	private final List<NaviLatLng> coordList;
	/** The way points between start and end (the app may clear this field to hide them). */
	private List<NaviLatLng> wayPoi;
	private final int allLength;
	private final int allTime;

	/** speed in metres per second. */
	public AMapNaviPath(NaviLatLng start, List<NaviLatLng> wayPoints, NaviLatLng end, double speed) {
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(start);
		if (wayPoints != null) {
			points.addAll(wayPoints);
		}
		points.add(end);
		coordList = Collections.unmodifiableList(points);
		wayPoi = wayPoints == null ? new ArrayList<NaviLatLng>() : new ArrayList<NaviLatLng>(wayPoints);
		double length = 0;
		for (int i = 1; i < points.size(); i++) {
			length += AMapUtils.calculateLineDistance(toLatLng(points.get(i - 1)), toLatLng(points.get(i)));
		}
		allLength = (int) Math.round(length);
		allTime = (int) Math.round(length / speed);
	}

	/** Length in metres. */
	public int getAllLength() {
		return allLength;
	}

	/** Time in seconds. */
	public int getAllTime() {
		return allTime;
	}

	public int getTollCost() {
		return 0;
	}

	public LatLngBounds getBoundsForPath() {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (NaviLatLng p : coordList) {
			b.include(toLatLng(p));
		}
		return b.build();
	}

	public List<NaviLatLng> getCoordList() {
		return coordList;
	}

	public List<NaviLatLng> getWayPoint() {
		return wayPoi;
	}

	public NaviLatLng getStartPoint() {
		return coordList.get(0);
	}

	public NaviLatLng getEndPoint() {
		return coordList.get(coordList.size() - 1);
	}

	private static LatLng toLatLng(NaviLatLng p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}
}
