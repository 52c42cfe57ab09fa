// Stand-in for the map SDK's Inputtips: suggests place names for typed text from the stand-in's
// POI data file (PoiData): names containing the text, those in the given city (name, adcode or
// city code) first, at most MAX_TIPS. The answer reaches the listener from the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Inputtips {
	private static final int MAX_TIPS = 10;

	private final Context context;
	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		if (keyword == null || keyword.trim().length() == 0) {
			throw new AMapException("empty keyword");
		}
		String k = keyword.trim().toLowerCase(Locale.ROOT);
		List<Tip> inCity = new ArrayList<Tip>();
		List<Tip> elsewhere = new ArrayList<Tip>();
		// The matching runs on the calling thread before the post, whereas the SDK queries off the
		// caller's thread; only the delivery is deferred here.
		for (PoiData.Poi p : PoiData.get().pois()) {
			if (p.name.toLowerCase(Locale.ROOT).contains(k)) {
				(PoiData.inCity(p, city) ? inCity : elsewhere).add(new Tip(p.name));
			}
		}
		inCity.addAll(elsewhere);
		final List<Tip> tips = new ArrayList<Tip>(inCity.subList(0, Math.min(MAX_TIPS, inCity.size())));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetInputtips(tips, 0);
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}
}
