// Stand-in for the map SDK's AMapLocation: an Android Location fix plus the city, city code and
// adcode of the place, found by reverse geocoding the fix over the stand-in's POI data file
// (nearest district). Outside the data, and for GPS fixes (which carry no address), they are empty strings.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

import com.amap.api.services.core.PoiData;

/**
 * Here the city, city code and adcode come from the nearest district in the local PoiData, not
 * from the SDK's location service.
 */
public class AMapLocation extends Location {
	private String city = "";
	private String cityCode = "";
	private String adCode = "";

	public AMapLocation(Location fix) {
		super(fix);
		PoiData.District d = PoiData.get().nearestDistrict(fix.getLatitude(), fix.getLongitude());
		if (d != null && !LocationManager.GPS_PROVIDER.equals(fix.getProvider())) {
			city = d.city.name;
			cityCode = d.city.cityCode;
			adCode = d.adcode;
		}
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	@Override
	public String toString() {
		return super.toString() + " " + city + " " + adCode;
	}
}
