// Stand-in for the push SDK's TaobaoRegister. The push service can't be reached, so registration
// is kept on the device: register() makes a registration id (a random UUID, 32 hex digits) once,
// keeps it in SharedPreferences and reports it to the app's TaobaoIntentService.onRegistered.
// The bound user is kept the same way.
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class TaobaoRegister {

	private static final String PREFS = "agoo_register";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_APP_KEY = "app_key";
	private static final String KEY_TTID = "ttid";
	private static final String KEY_USER = "user";

	private TaobaoRegister() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void register(Context context, String appKey, String appSecret, String ttid) {
		String registrationId;
		synchronized (TaobaoRegister.class) {
			SharedPreferences prefs = prefs(context);
			registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
			if (registrationId == null) {
				registrationId = UUID.randomUUID().toString().replace("-", "");
			}
			prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).putString(KEY_APP_KEY, appKey)
					.putString(KEY_TTID, ttid).commit();
		}
		Intent event = new Intent(TaobaoNotificationBaseIntentService.ACTION_REGISTERED);
		event.putExtra(TaobaoNotificationBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
		TaobaoNotificationBaseIntentService.deliver(context, event);
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context) != null;
	}

	/** The registration id, or null when not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, null);
	}

	/** Binds a user (e.g. the phone number) to this registration. */
	public static void bindUser(Context context, String user) {
		prefs(context).edit().putString(KEY_USER, user).commit();
	}

	public static void unBindUser(Context context) {
		prefs(context).edit().remove(KEY_USER).commit();
	}
}
