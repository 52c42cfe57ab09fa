// Stand-in for the map SDK's PoiSearch: searches the stand-in's POI data file (PoiData) by keyword
// and/or category, in a city or within a bound's radius around a point, and answers one page of
// the size asked for, with the page count, or the cities where the keyword does occur. The answer
// reaches the listener from the main looper, as a server's would.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Context context;
	private Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final Query q = query;
		// The whole search runs at once on the calling thread and only the delivery is posted,
		// whereas the SDK's asynchronous call does its query off the caller's thread.
		final PoiResult result = search(q);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, 0);
				}
			}
		});
	}

	private PoiResult search(Query q) {
		PoiData data = PoiData.get();
		List<PoiData.Poi> found = new ArrayList<PoiData.Poi>();
		List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
		if (bound != null) {
			// Around a point: the bound decides, not the city.
			double lat = bound.center.getLatitude();
			double lon = bound.center.getLongitude();
			for (PoiData.Poi p : data.pois()) {
				if (PoiData.matches(p, q.keyWord, q.category)
						&& PoiData.distance(lat, lon, p.lat, p.lon) <= bound.radius) {
					found.add(p);
				}
			}
			if (bound.distanceSort) {
				PoiData.sortByDistance(found, lat, lon);
			}
		} else {
			for (PoiData.Poi p : data.pois()) {
				if (PoiData.matches(p, q.keyWord, q.category) && PoiData.inCity(p, q.city)) {
					found.add(p);
				}
			}
			if (found.isEmpty() && q.city != null && q.city.length() > 0) {
				for (PoiData.City c : data.cities()) {
					int n = 0;
					for (PoiData.Poi p : data.pois()) {
						if (p.district.city == c && PoiData.matches(p, q.keyWord, q.category)) {
							n++;
						}
					}
					if (n > 0) {
						suggestions.add(new SuggestionCity(c.name, c.cityCode, c.adcode, n));
					}
				}
			}
		}
		int size = q.pageSize;
		int pageCount = (found.size() + size - 1) / size;
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = q.pageNum * size; i < found.size() && i < (q.pageNum + 1) * size; i++) {
			PoiData.Poi p = found.get(i);
			PoiItem item = PoiData.toItem(p);
			if (bound != null) {
				item.setDistance((int) PoiData.distance(bound.center.getLatitude(),
						bound.center.getLongitude(), p.lat, p.lon));
			}
			page.add(item);
		}
		return new PoiResult(q, page, pageCount, suggestions);
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** What to search: a keyword and/or a category (type), in a city ("" for the whole country). */
	public static class Query {
		private final String keyWord;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String keyWord, String category, String city) {
			this.keyWord = keyWord;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize > 0 ? pageSize : 20;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public int getPageNum() {
			return pageNum;
		}
	}

	/** A circle around a point, radius in metres; distanceSort puts the nearest first. */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
			this.center = center;
			this.radius = radius;
			this.distanceSort = distanceSort;
		}
	}
}
