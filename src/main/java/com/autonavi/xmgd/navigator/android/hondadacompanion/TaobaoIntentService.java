/*
 * Handles Agoo push callbacks for the app. A user message arrives in onUserMessage as a JSON
 * "body" extra. Its title is shown as a status-bar notification, and broadcastMessage reshapes the
 * whole body into a title plus an optional place record and sends it as an ordered broadcast
 * confined to this app's package. The registration callbacks set or clear the registered flag and
 * announce the change by broadcast, while onError broadcasts a re-register request. The service
 * lifecycle overrides only log and then defer to the base class.
 */
package com.autonavi.xmgd.navigator.android.hondadacompanion;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;

import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.phoneacompany.HomePageActivity;
import com.taobao.agoo.TaobaoNotificationBaseIntentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class TaobaoIntentService extends
		TaobaoNotificationBaseIntentService {
	boolean registered = false;
	private List<Object> messageBuffer = new ArrayList<Object>();

	/**
	 * Builds an auto-cancelling notification that flashes a green LED, using the message as ticker
	 * text and the current time as its timestamp.
	 */
	private Notification buildNotification(final String tickerText) {
		Notification notification = new Notification(R.drawable.messagebox, tickerText, System.currentTimeMillis());
		// Plain assignment replaces any earlier flags, so FLAG_SHOW_LIGHTS has to be OR-ed in
		// afterwards; doing it the other way round would lose FLAG_SHOW_LIGHTS.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_LIGHTS;

		notification.ledARGB = Color.GREEN;
		// The LED on-time is in milliseconds, here 3000 ms.
		notification.ledOnMS = 3000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		return notification;
	}
	
	/**
	 * 解析推送消息中的标题和位置，并以有序广播发送。
	 */
	private void broadcastMessage(Context context, String message) {
		// A null or empty message sends nothing at all.
		if (TextUtils.isEmpty(message)) return;
		JSONObject sendObj = new JSONObject();
		
		try {
			JSONObject json = new JSONObject(message);
			
			// 消息标题
			sendObj.put("title", json.optString("title"));
			
			// "url" holds a JSON object encoded as a string, and its "data" member is in turn
			// another JSON string carrying name, x and y, so each level is parsed separately.
			String url = json.optString("url");
			AppLog.log("agoo TaobaoIntentService url:{?}", url);
			// optString gives "" for a missing key, not null; a missing url or data adds no "text".
			if (!TextUtils.isEmpty(url)) {
				JSONObject u = new JSONObject(url);
				String urlData = u.optString("data");
				AppLog.log("agoo TaobaoIntentService data:{?}", urlData);
				if (!TextUtils.isEmpty(urlData)) {
					JSONObject j = new JSONObject(urlData);

					JSONObject input = new JSONObject();
					input.put("name", j.optString("name"));
					// 需要经纬度除以1000000
					input.put("x", Double.parseDouble(j.getString("x"))/1e6D);
					input.put("y", Double.parseDouble(j.getString("y"))/1e6D);
					
					AppLog.log("agoo TaobaoIntentService text:{?}", input);
			
					// 消息内容 
					sendObj.put("text", input.toString());
				}
			}
		} catch (Exception e) {
			// Any parse failure lands here and is only logged. The broadcast below still goes out,
			// with the title if the outer JSON parsed and otherwise as an empty object.
			AppLog.logException("agoo TaobaoIntentService  send message error {?} ", e, "url");
		}
		// 发送。
		final String content = sendObj.toString();
		AppLog.log("agoo TaobaoIntentService  send message : {?}", content);

		Intent intent = new Intent("com.autonavi.xmgd.navigator.android.hondadacompanion.BRAODCATST_AGOO_MESSAGE");
		intent.putExtra("command", "message");
		intent.putExtra("content", content);
		// Limiting the intent to this package keeps it away from receivers in other apps.
		intent.setPackage(context.getPackageName());
		// An ordered broadcast reaches receivers one at a time by priority, so a higher-priority
		// receiver can abort it before the others see it.
		context.sendOrderedBroadcast(intent, null);
	}
	
	/**
	 * Shows the title as a notification that opens HomePageActivity with the
	 * ACTION_SHOW_AGOO_MESSAGE action and a matching boolean extra.
	 */
	private final void showNotification(Context context, final String message) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Random random = new Random();
		String content = message;
	
		Intent intent = new Intent(context, HomePageActivity.class);
		intent.setAction("ACTION_SHOW_AGOO_MESSAGE");
		intent.putExtra("ACTION_SHOW_AGOO_MESSAGE", true);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
		// extras; FLAG_IMMUTABLE is required from target SDK 31.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification note = buildNotification(message);
		note.tickerText = content;
		note.setLatestEventInfo(context, content, content, pendingIntent);
		// The fixed id 117 makes each new message replace the previous notification instead of
		// stacking.
		notificationManager.notify(117, note);
	}

	@Override
	protected void onError(Context context, String errorMessage) {
		AppLog.log("Agoo TaobaoIntentService onError()[current-thread-name: {?}][{?}]", Thread.currentThread().getName(), errorMessage);

		// 主动启动就可以了，交给服务启动程序判断是否需要启动。
		Intent intent = new Intent("com.autonavi.xmgd.navigator.android.hondadacompanion.BRAODCATST_RE_REGISTER");
		// The intent is delivered only within this package, and this service does no retrying
		// itself.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	protected void onRegistered(Context context, String errorMessage) {
		AppLog.log("Agoo TaobaoIntentService onRegistered()[current-thread-name: {?}][{?}]", Thread.currentThread().getName(), errorMessage);
		// Set here and cleared in onUnregistered; both also broadcast a "command" extra so in-app
		// receivers can react.
		registered = true;
		Intent intent = new Intent("com.example.agoodemo");
		intent.putExtra("command", "registered");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}


	@Override
	protected void onUnregistered(Context context, String errorMessage) {
		AppLog.log("Agoo TaobaoIntentService onUnregistered()[current-thread-name:{?}][{?} ", Thread.currentThread().getName(), errorMessage);
		registered = false;
		Intent intent = new Intent("com.example.agoodemo");
		intent.putExtra("command", "unregistered");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.log("{?} agoo onDestroy ", this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.log("{?} agoo onStartCommand  intent={?}, startId = {?}", this, intent.getAction(), startId);
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppLog.log("{?}  agoo onCreate ", this);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		AppLog.log("{?} Agoo onBind ", this);
		return super.onBind(intent);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		AppLog.log("{?} agoo onUnbind ", this);
		return super.onUnbind(intent);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		AppLog.log("{?} Agoo onStart intent={?}", this, intent.getAction());
		super.onStart(intent, startId);
	}

	@Override
	protected void onUserMessage(Context context, Intent intent) {
		// The payload is a JSON string in the "body" extra.
		String msg = intent.getStringExtra("body");
		AppLog.log("agoo TaobaoIntentService onMessage():[{?}]", msg);
		AppLog.log("agoo TaobaoIntentService intent():[{?}]", intent);
		
		try {
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(msg);
			// getString throws when "title" is absent; that case, a null body and bad JSON all end
			// in the catch, so neither the notification nor the broadcast happens.
			String st = jsonObject.getString("title");
			showNotification(context, st);
			// This runs after the notification and re-parses the same body, so if showNotification
			// throws, the broadcast is skipped as well.
			broadcastMessage(context, msg);
		} catch (Exception e) {
			return;
		}
	}

}
