// Stand-in for the map SDK's PoiItemDetail: the detail answer for one POI (a PoiItem). The app
// only receives it in OnPoiSearchListener.onPoiItemDetailSearched.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
	public PoiItemDetail(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
		super(poiId, latLonPoint, title, snippet);
	}
}
