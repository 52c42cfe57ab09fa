/*
 * Demo screen for the push SDK: onCreate configures the device and registers it with
 * TaobaoRegister, and buttons re-register, unregister or send a test push. Results come back
 * asynchronously as broadcasts from TaobaoIntentService and SendMsgBusiness; the receiver reads
 * the command extra and updates the buttons and the static logTextView. logTextView is assigned in
 * onCreate, so message, registered and unRegistered depend on it being set before any broadcast
 * arrives.
 */
package com.example.agoodemo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.agoo.TaobaoRegister;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import org.android.agoo.client.Mode;

public class MainActivity extends Activity {
	private Button initButton = null;
	private Button unRegisterButton = null;
	Context mContext = null;
	private String status = null;
	protected static final String TAG = "MainActivity";
	private Button sendMessageButton;

	public final static String ACTION = "com.taobao.adapter.agoosdkdemo";
	public static final String apiBaseUrl = "http://api.m.taobao.com/rest/api3.do";
	public static final String appKey = "APP_KEY_PLACEHOLDER_2";
	public static final String appSecret = "APP_SECRET_PLACEHOLDER_2";
	public static final String ttid = "android@agoodemo";
	public static final String version = "1.0.0";
	/**
	 * Static so it is reachable without an activity reference; it holds the view of the most
	 * recently created instance.
	 */
	public static TextView logTextView;


	
	final void message(String message) {
		logTextView.append(message);
	}

	/**
	 * Called on the registered command; it rechecks registration state itself rather than trusting
	 * the broadcast, and on success disables the init button and shows the registration id.
	 */
	final void registered() {
		if (TaobaoRegister.isRegistered(MainActivity.this)) {
			status = "initAgoo success\n";
			logTextView.append(status);
			initButton.setEnabled(false);
			logTextView.setText("deviceId[" + TaobaoRegister.getRegistrationId(this) + "]");
		} else {
			status = "initAgoo fail\n";
		}
	}

	/**
	 * Counterpart of registered for the unregistered command; here status is only stored, not
	 * displayed.
	 */
	final void unRegistered() {
		Log.d(TAG, "command()[unRegistered]");
		if (!TaobaoRegister.isRegistered(MainActivity.this)) {
			status = "unregistered success\n";
			initButton.setEnabled(true);
			logTextView.setText("deviceId[]");
		} else {
			status = "unRegistered fail\n";
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Unknown or missing commands fall through every branch and are ignored;
			// TextUtils.equals accepts null.
			String command = intent.getStringExtra("command");

			Log.d(TAG, "command()[" + command + "]");
			if (TextUtils.equals(command, "unregistered")) {
				unRegistered();
			} else if (TextUtils.equals(command, "registered")) {
				registered();
			} else if (TextUtils.equals(command, "doSendMsg")) {
				String sendMessage = intent.getStringExtra("sendMessage");
				message(sendMessage);
			} else if (TextUtils.equals(command, "message")) {
				message(intent.getStringExtra("message"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		logTextView = (TextView) findViewById(R.id.textView1);
		initButton = (Button) findViewById(R.id.btn_initAgoo);
		sendMessageButton = (Button) findViewById(R.id.btn_sendMsg1);
		unRegisterButton = (Button) findViewById(R.id.btn_un_register);

		// Initial button state reflects any registration kept from an earlier run, before register
		// is called again below.
		if (TaobaoRegister.isRegistered(mContext)) {
			initButton.setEnabled(false);
			sendMessageButton.setEnabled(true);
			logTextView.setText("deviceId[" + TaobaoRegister.getRegistrationId(this) + "]\n");
		} else {
			initButton.setEnabled(true);
		}

		TaobaoRegister.setAgooMode(mContext, Mode.TAOBAO);
		TaobaoRegister.setDebug(mContext, true, false);
		// 初始化消息通道
		TaobaoRegister.register(mContext, appKey, appSecret, ttid);
		initButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置通知栏图标
				TaobaoRegister.setNotificationIcon(mContext, R.drawable.ic_launcher);
				// 设置通知声音
				TaobaoRegister.setNotificationSound(mContext, true);
				// 设置是否震动通知
				TaobaoRegister.setNotificationVibrate(mContext, true);
				SecurityGuardManager.getInitializer().initialize(mContext);
				
				TaobaoRegister.register(mContext, appKey, appSecret, ttid);
			}
		});

		sendMessageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The send is asynchronous; its outcome comes back later as a doSendMsg broadcast
				// on ACTION.
				SendMsgBusiness.doSendMsg(MainActivity.this);

			}
		});

		unRegisterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result arrives later as the unregistered broadcast, which re-enables the
				// init button.
				TaobaoRegister.unregister(mContext);
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		filter.addAction(Global.ACTION);
		// Registered last in onCreate, so broadcasts sent before this point do not reach the
		// receiver. ACTION carries the sender's results, Global.ACTION the push service's events.
		registerReceiver(receiver, filter);

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; without it the activity would leak the
		// receiver.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
