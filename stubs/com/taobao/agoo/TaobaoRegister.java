// Stand-in for the push SDK's TaobaoRegister. The push service can't be reached, so registration
// is kept on the device: register() makes a registration id (a random UUID, 32 hex digits) once,
// keeps it in SharedPreferences and reports it to the app's TaobaoIntentService.onRegistered;
// unregister() drops it and reports onUnregistered. The bound user, the mode and the notification
// settings are kept the same way (the messages themselves are shown by the app's service). A request
// through the push channel (sendAsynMtop) is answered by this device in the push server's place:
// the send-message API hands a message addressed to this registration to the push service here.
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.android.agoo.client.Mode;
import org.android.agoo.client.MtopProxyRequest;
import org.android.agoo.client.MtopProxyResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class TaobaoRegister {

	private static final String PREFS = "agoo_register";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_APP_KEY = "app_key";
	private static final String KEY_TTID = "ttid";
	private static final String KEY_USER = "user";
	private static final String SEND_MESSAGE_API = "mtop.push.msg.sendMessage";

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

	public static void unregister(Context context) {
		String registrationId;
		synchronized (TaobaoRegister.class) {
			SharedPreferences prefs = prefs(context);
			registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
			prefs.edit().remove(KEY_REGISTRATION_ID).remove(KEY_USER).commit();
		}
		Intent event = new Intent(TaobaoNotificationBaseIntentService.ACTION_UNREGISTERED);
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

	public static void setAgooMode(Context context, Mode mode) {
		prefs(context).edit().putString("mode", mode.name()).commit();
	}

	public static void setDebug(Context context, boolean debug, boolean logToFile) {
		prefs(context).edit().putBoolean("debug", debug).putBoolean("log_to_file", logToFile).commit();
	}

	public static void setNotificationIcon(Context context, int iconRes) {
		prefs(context).edit().putInt("notification_icon", iconRes).commit();
	}

	public static void setNotificationSound(Context context, boolean sound) {
		prefs(context).edit().putBoolean("notification_sound", sound).commit();
	}

	public static void setNotificationVibrate(Context context, boolean vibrate) {
		prefs(context).edit().putBoolean("notification_vibrate", vibrate).commit();
	}

	/**
	 * Answers on the main thread after the call returns. The send-message API takes a message for a
	 * registration of an app ("target", "target_app_key"); this device reaches only its own, whose
	 * "notification" is handed to the push service as the message body.
	 */
	public static void sendAsynMtop(final Context context, final MtopProxyRequest request, final MtopProxyResponseHandler handler) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				SharedPreferences prefs = prefs(context);
				Map<String, String> params = request.getParams();
				String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
				if (!SEND_MESSAGE_API.equals(request.getApi())) {
					handler.onFailure("API_NOT_FOUND", "no such api: " + request.getApi());
				} else if (registrationId == null || !registrationId.equals(params.get("target"))
						|| !TextUtils.equals(prefs.getString(KEY_APP_KEY, null), params.get("target_app_key"))) {
					handler.onFailure("TARGET_NOT_FOUND", "no registration " + params.get("target") + " of app " + params.get("target_app_key"));
				} else {
					context.startService(new Intent(context, TaobaoMessageIntentReceiverService.class)
							.putExtra(TaobaoMessageIntentReceiverService.EXTRA_BODY, params.get("notification")));
					Map<String, Object> answer = new HashMap<String, Object>();
					answer.put("api", request.getApi());
					answer.put("v", request.getV());
					answer.put("ret", new JSONArray().put("SUCCESS"));
					handler.onSuccess(new JSONObject(answer).toString());
				}
			}
		});
	}
}
