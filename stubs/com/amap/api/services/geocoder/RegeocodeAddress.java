// Stand-in for the map SDK's RegeocodeAddress: the answer to a reverse geocoding (province, city,
// district, adcode, nearest street number, POIs within the asked radius).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
	private final String province;
	private final String city;
	private final String district;
	private final String adCode;
	private final StreetNumber streetNumber;
	private final List<PoiItem> pois;

	RegeocodeAddress(String province, String city, String district, String adCode,
			StreetNumber streetNumber, List<PoiItem> pois) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.adCode = adCode;
		this.streetNumber = streetNumber;
		this.pois = pois;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdCode() {
		return adCode;
	}

	public StreetNumber getStreetNumber() {
		return streetNumber;
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
