// Stand-in for the map SDK's RegeocodeResult: a reverse-geocoding answer with the query it answers.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private final RegeocodeQuery query;
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeQuery getRegeocodeQuery() {
		return query;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
