// Stand-in for the map SDK's DPoint: a point of two doubles (x, y), as TileMath and MapUtil use it.
package com.autonavi.amap.mapcore;

public class DPoint {
	public double x;
	public double y;

	public DPoint() {
	}

	public DPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
