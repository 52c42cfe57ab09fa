/*
 * A pair of long x and y coordinates, set directly or through the two-argument constructor.
 */
package com.autonavi.xmgd.dto.aos.favorite;

public class GeoPoint {
	public GeoPoint() {
	}

	public GeoPoint(long x, long y) {
		this.x = x;
		this.y = y;
	}

	public long x;
	public long y;
}
