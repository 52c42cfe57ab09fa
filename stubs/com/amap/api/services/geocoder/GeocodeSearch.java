// Stand-in for the map SDK's GeocodeSearch: reverse geocoding over the stand-in's POI data file
// (PoiData): nearest district (with its city and province), the street number of the nearest POI,
// and the POIs within the query's radius. The answer reaches the listener from the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	/** The nearest POI within this many metres gives the street number. */
	private static final double STREET_RADIUS = 1000;

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		// The look-up runs at once on the calling thread and only the delivery is posted, whereas
		// the SDK's asynchronous call does its query off the caller's thread.
		final RegeocodeResult result = new RegeocodeResult(query, regeocode(query));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}

	private static RegeocodeAddress regeocode(RegeocodeQuery query) {
		PoiData data = PoiData.get();
		LatLonPoint p = query.getPoint();
		PoiData.District d = data.nearestDistrict(p.getLatitude(), p.getLongitude());
		List<PoiItem> pois = new ArrayList<PoiItem>();
		for (PoiData.Poi poi : data.around(p.getLatitude(), p.getLongitude(), query.getRadius())) {
			PoiItem item = PoiData.toItem(poi);
			item.setDistance((int) PoiData.distance(p.getLatitude(), p.getLongitude(), poi.lat, poi.lon));
			pois.add(item);
		}
		if (d == null) {
			return new RegeocodeAddress("", "", "", "", null, pois);
		}
		StreetNumber street = null;
		List<PoiData.Poi> near = data.around(p.getLatitude(), p.getLongitude(), STREET_RADIUS);
		if (!near.isEmpty()) {
			street = new StreetNumber(near.get(0).street, near.get(0).number);
		}
		return new RegeocodeAddress(d.city.province, d.city.name, d.name, d.adcode, street, pois);
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
