// Stand-in for the analytics SDK's UTHitBuilders: a custom-event hit built up as a map of fields.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

	public static class UTCustomHitBuilder {

		private final Map<String, String> fields = new HashMap<String, String>();

		public UTCustomHitBuilder(String eventName) {
			fields.put("event", eventName);
		}

		public UTCustomHitBuilder setEventPage(String page) {
			fields.put("page", page);
			return this;
		}

		public UTCustomHitBuilder setDurationOnEvent(long durationMillis) {
			fields.put("duration", String.valueOf(durationMillis));
			return this;
		}

		public UTCustomHitBuilder setProperty(String key, String value) {
			fields.put(key, value);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}
}
