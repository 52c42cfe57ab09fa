/*
 * Drives the push demo activity through one full cycle under Robolectric. It waits for the start
 * to register and log the device id, sends a message to the same device and waits for the
 * notification it raises, unregisters and checks that a send then fails, then registers again. The
 * log text view and the enabled state of the init button are the only signals read from the
 * screen. The registration preferences and the notification manager's shadow confirm the rest.
 * Each step waits on the state the previous one left, so their order matters.
 */
package com.example.agoodemo;

import static com.autonavi.xmgd.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.autonavi.xmgd.AppLauncher;
import com.taobao.agoo.TaobaoRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push demo screen, opened by an explicit intent: init, send a message to itself, unregister. */
@RunWith(RobolectricTestRunner.class)
public class AgooDemoTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void registersSendsItselfAMessageAndUnregisters() throws Exception {
		MainActivity demo = (MainActivity) AppLauncher.follow(new Intent(app, MainActivity.class));
		TextView log = demo.findViewById(R.id.textView1);
		SharedPreferences agoo = app.getSharedPreferences("agoo_register", Context.MODE_PRIVATE);
		// The log starts with the id inside deviceId[...], so matching this prefix proves
		// registration finished and logged the same id the register class now returns.
		waitFor("the registration", () -> log.getText().toString().startsWith("deviceId[" + TaobaoRegister.getRegistrationId(app) + "]"));
		assertEquals("TAOBAO", agoo.getString("mode", null));
		assertEquals(MainActivity.appKey, agoo.getString("app_key", null));
		assertFalse(demo.findViewById(R.id.btn_initAgoo).isEnabled());

		demo.findViewById(R.id.btn_sendMsg1).performClick();
		waitFor("the send result", () -> log.getText().toString().endsWith("SendDemoMessage success\n"));
		// Runs the services started so far; the notification wait below depends on them having
		// run.
		AppLauncher.startServices();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the message", () -> shadowOf(notifications).getNotification(117) != null);
		assertTrue(shadowOf(notifications).getNotification(117).tickerText.toString().startsWith("sendTime"));

		demo.findViewById(R.id.btn_un_register).performClick();
		AppLauncher.startServices();
		// After unregistering, the log holds an empty id and the init button is enabled again.
		waitFor("the unregistration", () -> log.getText().toString().equals("deviceId[]"));
		assertTrue(demo.findViewById(R.id.btn_initAgoo).isEnabled());
		demo.findViewById(R.id.btn_sendMsg1).performClick();
		// With no registration the same send now reports failure instead of success.
		waitFor("the send failure", () -> log.getText().toString().startsWith("deviceId[]SendDemoMessage fail\n"));

		demo.findViewById(R.id.btn_initAgoo).performClick();
		AppLauncher.startServices();
		waitFor("the registration again", () -> !demo.findViewById(R.id.btn_initAgoo).isEnabled());
		assertNotNull(TaobaoRegister.getRegistrationId(app));
		// Registering again also stores the launcher icon as the notification icon in the same
		// preferences file.
		assertEquals(R.drawable.ic_launcher, agoo.getInt("notification_icon", 0));
	}
}
