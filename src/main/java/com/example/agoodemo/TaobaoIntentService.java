/*
 * Receives push SDK callbacks and relays them to MainActivity as broadcasts on
 * MainActivity.ACTION, limited to this package. Each broadcast carries a command extra that the
 * activity's receiver dispatches on. User messages with a non-empty body are also shown as a
 * system notification. onError does nothing, so errors produce no broadcast.
 */
package com.example.agoodemo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.agoo.TaobaoNotificationBaseIntentService;

import java.util.Random;

public class TaobaoIntentService extends TaobaoNotificationBaseIntentService {
	private static final String TAG = "TaobaoIntentService";
	public final static String appKey ="APP_KEY_PLACEHOLDER_3";
	public final static String appSecret ="APP_SECRET_PLACEHOLDER_3";


	public TaobaoIntentService() {
	}

	@Override
	protected void onRegistered(Context context, String registerId) {
		Log.d(TAG, "onRegistered()["+ "current-thread-name:"+Thread.currentThread().getName() + "][" + registerId + "]");
		// Only the command is sent; the registration id is logged but not broadcast, so
		// MainActivity reads it back from TaobaoRegister.
		Intent registered = new Intent(MainActivity.ACTION);
		registered.putExtra("command", "registered");
		registered.setPackage(context.getPackageName());
		context.sendBroadcast(registered);
	}

	@Override
	protected void onUnregistered(Context context, String registerId) {
		Log.d(TAG, "onUnregistered()[" + "current-thread-name:"+
				Thread.currentThread().getName() + "]["+ registerId + "]");
		Intent unregistered = new Intent(MainActivity.ACTION);
		unregistered.putExtra("command", "unregistered");
		unregistered.setPackage(context.getPackageName());
		context.sendBroadcast(unregistered);
	}

	@Override
	protected void onError(Context context, String error) {

	}

	@Override
	protected void onUserMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("body");
		Log.d(TAG, "onMessage():[" + message + "]");
		// Messages whose body extra is null or empty are dropped entirely: no broadcast and no
		// notification.
		if (!TextUtils.isEmpty(message)) {
			Intent msg = new Intent(MainActivity.ACTION);
			msg.putExtra("command", "message");
			msg.putExtra("message", message);
			msg.setPackage(context.getPackageName());
			context.sendBroadcast(msg);
			notify(context, message);
		}
	}
	
	private Notification getNotification(String tickerText) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		Notification n = new Notification(icon, tickerText, when);
		// Auto-cancel removes the notification when it is tapped; FLAG_SHOW_LIGHTS is OR-ed in
		// afterward so both flags stay set, giving a green LED lit for 3000 ms.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_LIGHTS;
		n.ledARGB = Color.GREEN;
		n.ledOnMS = 3000;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		return n;
	}

	private final void notify(Context context, String message) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A random id per call means each message gets its own notification instead of replacing
		// the previous one, unless two ids happen to collide.
		Random random = new Random();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = getNotification(message);
		notification.tickerText = message;
		notification.setLatestEventInfo(context, message, message, contentIntent);
		notificationManager.notify(random.nextInt(), notification);

	}


}
