// Stand-in for the analytics SDK's tracker (UTAnalytics.getDefaultTracker()): nothing is sent; a
// hit is written to the log when debug is turned on.
package com.ut.mini;

import android.util.Log;

import java.util.Map;

public class UTTracker {

	private final UTAnalytics analytics;

	UTTracker(UTAnalytics analytics) {
		this.analytics = analytics;
	}

	public void send(Map<String, String> hit) {
		if (analytics.isDebug()) {
			Log.d("UTAnalytics", "hit " + hit);
		}
	}
}
