/*
 * Drives account flows end to end through the app's own screens, with the server held by
 * StandInRule answering the app's network calls. Each test either launches the app with
 * AppLauncher or logs in with standIn.logIn. It then acts on views and uses waitFor while answers
 * arrive on other threads. Finally it checks AppPreferences, the next started activity and what
 * the server recorded. Login state lives both in AppPreferences and in the server's sessions, so
 * the assertions read both.
 */
package com.autonavi.xmgd;

import static com.autonavi.xmgd.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.phoneacompany.HomePageActivity;
import com.autonavi.xmgd.phoneacompany.LoginActivity;
import com.autonavi.xmgd.phoneacompany.PersonCenterActivity;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.DeviceUtil;
import com.taobao.agoo.TaobaoRegister;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.Map;

/** SMS login, logout, profile and avatar, and the device report, from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * An 11-digit number, which the login screen accepts where 12345 is refused.
	 */
	private static final String MOBILE = "13800000000";

	/**
	 * JUnit applies the rule around each test; it provides the server and the logIn shortcut.
	 */
	@Rule
	public StandInRule standIn = new StandInRule();

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the text of the latest toast from its R.id.text child view.
	 */
	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		TextView text = toast.getView().findViewById(R.id.text);
		return text.getText().toString();
	}

	@Test
	public void smsLoginSavesTheUserBindsPushAndOpensHome() throws Exception {
		LoginActivity login = (LoginActivity) AppLauncher.launch();
		EditText phone = login.findViewById(R.id.et_phone);
		Button sendCode = login.findViewById(R.id.bt_sendCode);

		// The short number is rejected on the device: a mobile_error toast is shown and the server
		// issues no code.
		phone.setText("12345");
		sendCode.performClick();
		assertEquals(login.getString(R.string.mobile_error), toastText());
		assertNull(standIn.server.issuedCode("12345"));

		phone.setText(MOBILE);
		sendCode.performClick();
		assertFalse(sendCode.isEnabled());
		// The send button turns into a countdown starting at 59s; after the code arrives, 60 s of
		// looper time run the countdown out and enable the button again.
		assertEquals("59s", sendCode.getText().toString());
		waitFor("an SMS code", () -> standIn.server.issuedCode(MOBILE) != null);
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertTrue(sendCode.isEnabled());

		EditText code = login.findViewById(R.id.et_authcode);
		// Picks a code certain to differ from the issued one: 1111 if the server issued 0000,
		// otherwise 0000.
		code.setText("0000".equals(standIn.server.issuedCode(MOBILE)) ? "1111" : "0000");
		login.findViewById(R.id.bt_login).performClick();
		// The login button is enabled again when the answer arrives, which marks the end of the
		// failed attempt.
		waitFor("the wrong-code message", () -> login.findViewById(R.id.bt_login).isEnabled());
		assertEquals(login.getString(2131427490), toastText());
		assertNull(new AppPreferences(app).getLoginInfo());

		code.setText(standIn.server.issuedCode(MOBILE));
		login.findViewById(R.id.bt_login).performClick();
		// Success is detected through the next started activity; peek leaves it queued for follow
		// below.
		waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
		UserInfo user = new AppPreferences(app).getLoginInfo();
		assertEquals(MOBILE, user.phone_no);
		assertNotNull(user.uid);
		assertTrue(login.isFinishing());
		// Login also registers the device for push.
		assertTrue(TaobaoRegister.isRegistered(app));

		Activity home = AppLauncher.follow(shadowOf(login).getNextStartedActivity());
		assertEquals(HomePageActivity.class, home.getClass());
	}

	@Test
	public void backKeyOnHomeLogsOutAtTheServer() throws Exception {
		Activity home = standIn.logIn(MOBILE);
		String session = new AppPreferences(app).getLoginSessionId();

		// Back on home shows a confirm dialog, and its submit button sends the logout.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_submit).performClick();
		waitFor("the logout", () -> shadowOf(home).peekNextStartedActivity() != null);

		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNull(new AppPreferences(app).getLoginInfo());
		// The session saved before logout is no longer known to the server, which shows the logout
		// reached it.
		assertFalse(standIn.server.hasSession(session));
	}

	@Test
	public void expiredSessionFromFindCarLogsOut() throws Exception {
		Activity home = standIn.logIn(MOBILE);
		// Replaces the saved session with one the server rejects; item 3 of the menu then makes a
		// request that gets that answer and returns the app to login.
		new AppPreferences(app).saveLoginSessionId("sessionid=expired");

		android.widget.GridView menu = home.findViewById(R.id.home_grid_view);
		menu.performItemClick(null, 3, 3);
		waitFor("the logout", () -> shadowOf(home).peekNextStartedActivity() != null);

		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNull(new AppPreferences(app).getLoginInfo());
	}

	@Test
	public void personCenterLoadsProfileAndUploadsAvatar() throws Exception {
		standIn.logIn(MOBILE);
		// The activity is built directly rather than through the menu; its profile request fills
		// nickname in AppPreferences.
		Activity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		waitFor("the profile", () -> new AppPreferences(app).getLoginInfo().nickname != null);
		TextView nick = center.findViewById(R.id.pc_nick);
		assertEquals(new AppPreferences(app).getLoginInfo().nickname, nick.getText().toString());

		center.findViewById(R.id.pc_avatar).performClick();
		// The avatar dialog's first item starts the camera for a result, which the test answers
		// with an 80x80 red bitmap in the data extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(center).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(center).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		UserInfo user = new AppPreferences(app).getLoginInfo();
		// The upload is done once the saved avatar equals the server's URL for this uid.
		String avatarUrl = standIn.server.baseUrl() + "/avatar/" + user.uid;
		waitFor("the avatar upload", () -> avatarUrl.equals(new AppPreferences(app).getLoginInfo().avatar));

		String avatar = new AppPreferences(app).getLoginInfo().avatar;
		try (InputStream in = new URL(avatar).openStream()) {
			byte[] png = in.readAllBytes();
			// The file served at that URL begins with the PNG signature bytes 0x89 and 'P'.
			assertEquals((byte) 0x89, png[0]);
			assertEquals('P', png[1]);
		}
	}

	@Test
	public void serviceReportsTheDeviceAfterStart() throws Exception {
		standIn.logIn(MOBILE);
		String diu = DeviceUtil.getDeviceId(app);
		// Advances the main looper 5 s before waiting, so work posted with a delay up to then has
		// run.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		waitFor("the device report", () -> standIn.server.reportedDevice(diu) != null);
		Map<String, String> report = standIn.server.reportedDevice(diu);
		// The report names the channel and the uid of the logged-in user.
		assertEquals("daplusphone", report.get("channel"));
		assertEquals(new AppPreferences(app).getLoginInfo().uid, report.get("uid"));
	}
}
