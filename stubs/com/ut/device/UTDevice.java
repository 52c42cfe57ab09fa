// Stand-in for the analytics SDK's UTDevice: a stable id for this install. It is made once (a
// random UUID, 32 hex digits) and kept in the app's SharedPreferences, so every call, also after a
// restart, returns the same id until the app's data is cleared.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {

	private static final String PREFS = "ut_device";
	private static final String KEY_UTDID = "utdid";

	public static synchronized String getUtdid(Context context) {
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String utdid = prefs.getString(KEY_UTDID, null);
		if (utdid == null) {
			utdid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_UTDID, utdid).commit();
		}
		return utdid;
	}
}
