/*
 * Handles reverse-geocode results for the cruise map. On success it builds a POI whose title joins
 * province, city, district and street number and whose snippet names the first nearby POI, then
 * hands it to the activity to show. Failures show a toast. Forward-geocode results are ignored.
 */
package com.autonavi.xmgd.phoneacompany;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.autonavi.xmgd.log.AppLog;

class MapCruiseGeocodeListener implements OnGeocodeSearchListener {

	final MapCruiseActivity activity;

	MapCruiseGeocodeListener(MapCruiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		AppLog.log("{?} queryPoi onRegeocodeSearched  rCode = {?} result = {?}", this, rCode, result);
		// rCode 0 is treated as success; any other code shows the errorGetAddr toast.
		if (rCode == 0) {
			PoiItem poiItem = null;
			RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
			LatLonPoint latLonPoint = null;
			// The query point becomes the new POI's location. If the result carries no query, the
			// POI is built with a null point.
			if (result.getRegeocodeQuery() != null) {
				latLonPoint = result.getRegeocodeQuery().getPoint();
				AppLog.log(" queryPoi onRegeocodeSearched latLonPoint {?},{?}",
						latLonPoint.getLatitude(), latLonPoint.getLongitude());
			}
			if (regeocodeAddress != null) {
				AppLog.log(" queryPoi onRegeocodeSearched size {?}", regeocodeAddress
						.getPois().size());
				// The parts are joined with no separator, so province "A", city "B" and district
				// "C" give "ABC". Street and number are appended only when a street number is
				// present.
				String title = regeocodeAddress.getProvince()
						+ regeocodeAddress.getCity()
						+ regeocodeAddress.getDistrict();
				AppLog.log(" queryPoi onRegeocodeSearched province {?},city {?},district {?}",
						regeocodeAddress.getProvince(),
						regeocodeAddress.getCity(),
						regeocodeAddress.getDistrict());
				StreetNumber number = regeocodeAddress.getStreetNumber();
				if (number != null){
					title = title + number.getStreet() + number.getNumber();
				}
				// A blank title ends the callback with no POI shown and no toast.
				if (TextUtils.isEmpty(title) || title.trim().length() == 0)
					return;

				String snippet = null;
				
				// The snippet stays null when no nearby POIs came back; otherwise it wraps only
				// the first POI's title in fixed text.
				if (regeocodeAddress.getPois().size() > 0) {
					snippet = "在" + regeocodeAddress.getPois().get(0).getTitle()+"附近";
				}

				// 显示poi列表详情

				poiItem = new PoiItem(null, latLonPoint, title, snippet);

				activity.showPoi(poiItem);
			} else {
				// A success code that carries no address shows the pupUpTitle toast instead.
				activity.showToast(R.string.pupUpTitle);
			}
		} else {
			activity.showToast(R.string.errorGetAddr);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}

}
