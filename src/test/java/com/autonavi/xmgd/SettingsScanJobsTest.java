/*
 * Tests the warning page, settings, About, factory mode, QR scanning and the invoice page under
 * Robolectric, starting either from a fresh AppLauncher.start or from a login through StandInRule.
 * tap and personCenter fire a view and build the activity it starts, so each screen comes from the
 * intent the previous one recorded. Preferences are read through a separate AppPreferences on the
 * same application context, which checks what the screens persisted and lets a test preset flags
 * before a screen opens. The scan test draws a real QR code into a camera frame with ZXing, feeds
 * it through the shadow camera's preview callback, then returns the scan result to the home page
 * by hand.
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
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.dto.FactoryModeSeverType;
import com.autonavi.xmgd.net.api.RequestQueueHolder;
import com.autonavi.xmgd.phoneacompany.AboutActivity;
import com.autonavi.xmgd.phoneacompany.InvoiceActivity;
import com.autonavi.xmgd.phoneacompany.LoginActivity;
import com.autonavi.xmgd.phoneacompany.MipcaActivityCapture;
import com.autonavi.xmgd.phoneacompany.R;
import com.autonavi.xmgd.phoneacompany.ServiceClauseActivity;
import com.autonavi.xmgd.phoneacompany.WarnActivity;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.view.GDTitle;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Warning page, settings, about, factory mode, QR scan and invoice page, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScanJobsTest {

	private static final String MOBILE = "13800000000";
	/**
	 * Encoded into the QR frame and expected back in the invoice intent and the web view.
	 */
	private static final String INVOICE_URL = "http://ts.example/invoice?id=42";

	@Rule
	public StandInRule standIn = new StandInRule();

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Both reads what screens saved and presets values, such as the debug flag, before screens
	 * open.
	 */
	private final AppPreferences prefs = new AppPreferences(app);

	/** Clicks the view and follows the screen it opens. */
	private static Activity tap(Activity screen, int viewId) {
		screen.findViewById(viewId).performClick();
		return AppLauncher.follow(shadowOf(screen).getNextStartedActivity());
	}

	/** Opens the person center from the home page's menu. */
	private static Activity personCenter(Activity home) {
		((GridView) home.findViewById(R.id.home_grid_view)).performItemClick(null, 4, 4);
		// Position 4 of the home grid opens the person center.
		return AppLauncher.follow(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void warningPageLinksTheClauseAndConfirmSavesTheBox() {
		// With nothing saved yet, the app opens on WarnActivity.
		Activity warn = AppLauncher.start();
		assertEquals(WarnActivity.class, warn.getClass());
		TextView text = warn.findViewById(R.id.warn_tv);
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
		assertEquals(ServiceClauseActivity.class, AppLauncher.follow(shadowOf(warn).getNextStartedActivity()).getClass());

		((CheckBox) warn.findViewById(R.id.cb_no_remind_id)).setChecked(true);
		// Accepting with "no remind" checked opens login, finishes the warning page and saves
		// remind as false, so the next start goes straight to LoginActivity.
		assertEquals(LoginActivity.class, tap(warn, R.id.btn_accept_id).getClass());
		assertTrue(warn.isFinishing());
		assertFalse(prefs.isRemindWarn());
		assertEquals(LoginActivity.class, AppLauncher.start().getClass());
	}

	@Test
	public void settingsSwitchesAreSavedAndShownAgain() throws Exception {
		Activity center = personCenter(standIn.logIn(MOBILE));
		Activity settings = tap(center, R.id.pc_set_tv);
		CompoundButton remind = settings.findViewById(R.id.da_swith_btn);
		CompoundButton debugLog = settings.findViewById(R.id.da_msg_sound_switch_btn);
		// Each switch shows the inverse of its stored flag: remind is unchecked while the remind
		// flag is on, and debug log is checked while debug mode is off.
		assertFalse(remind.isChecked());
		assertTrue(debugLog.isChecked());
		assertEquals(View.GONE, settings.findViewById(R.id.debug_panel).getVisibility());
		// A click both flips a switch and saves the flag at once, with no confirm step.
		remind.performClick();
		debugLog.performClick();
		assertFalse(prefs.isRemindWarn());
		assertTrue(prefs.isDebugMode());

		prefs.saveShowDebugMode(true); // what About's five taps save
		// A second settings screen shows the saved states and, with the show-debug flag set, the
		// debug panel.
		Activity again = tap(center, R.id.pc_set_tv);
		assertTrue(((CompoundButton) again.findViewById(R.id.da_swith_btn)).isChecked());
		assertFalse(((CompoundButton) again.findViewById(R.id.da_msg_sound_switch_btn)).isChecked());
		assertEquals(View.VISIBLE, again.findViewById(R.id.debug_panel).getVisibility());
		assertEquals(AboutActivity.class, tap(again, R.id.item_third).getClass());
	}

	@Test
	public void aboutShowsVersionTurnsDebugOnDialsAndLogsOut() throws Exception {
		Activity about = tap(tap(personCenter(standIn.logIn(MOBILE)), R.id.pc_set_tv), R.id.item_third);
		TextView version = about.findViewById(R.id.version);
		// The version text joins the app's version name with the life_server string in
		// parentheses.
		assertEquals(DeviceUtil.getAppVersionName(app) + "(" + about.getString(R.string.life_server) + ")", version.getText().toString());
		// Four taps leave the show-debug flag off; only the fifth sets it.
		for (int i = 0; i < 4; i++) {
			version.performClick();
		}
		assertFalse(prefs.isShowDebugMode());
		version.performClick();
		assertTrue(prefs.isShowDebugMode());

		// Calling goes through a confirm dialog; its submit button starts ACTION_DIAL for the
		// telNum string.
		about.findViewById(R.id.about_call_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + about.getString(R.string.telNum), dial.getDataString());

		about.findViewById(R.id.exit_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Cancelling the logout dialog closes it, starts nothing and keeps the login info.
		confirm.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(confirm.isShowing());
		assertNull(shadowOf(about).getNextStartedActivity());
		assertNotNull(prefs.getLoginInfo());

		// The session id is read before logging out, because logout clears the stored login.
		String session = prefs.getLoginSessionId();
		about.findViewById(R.id.exit_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		// Logout is asynchronous; peekNextStartedActivity leaves the intent queued for the next
		// line to take.
		waitFor("the logout", () -> shadowOf(about).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		assertNull(prefs.getLoginInfo());
		// Logging out also ends the session on the server, not just in preferences.
		assertFalse(standIn.server.hasSession(session));
	}

	@Test
	public void factoryModeSwitchesTheHostsOfLaterRequests() throws Exception {
		prefs.saveShowDebugMode(true); // what About's five taps save
		Activity home = standIn.logIn(MOBILE);
		Activity center = personCenter(home);
		// The lock checkbox is clicked before the factory entry is tapped.
		center.findViewById(R.id.pc_factory_lock_cb).performClick();
		Activity factory = tap(center, R.id.pc_factory_tv);
		factory.findViewById(R.id.factory_daily_check).performClick();
		// Choosing the daily server saves DAILY, unchecks the formal box and switches ServerUrls
		// to the test account host at once.
		assertEquals(FactoryModeSeverType.DAILY, prefs.getFactoryModeSeverType());
		assertTrue(((CheckBox) factory.findViewById(R.id.factory_daily_check)).isChecked());
		assertFalse(((CheckBox) factory.findViewById(R.id.factory_formal_check)).isChecked());
		assertTrue(ServerUrls.profileGetUrl.startsWith("http://account-test.example/"));

		List<String> urls = new ArrayList<String>();
		// The listener records the URL of every request that finishes from now on.
		RequestQueueHolder.getRequestQueue().addRequestFinishedListener(request -> urls.add(request.getUrl()));
		// Opening the person center again sends a profile request, so its URL shows whether later
		// requests use the switched host.
		personCenter(home);
		waitFor("the profile request", () -> !urls.isEmpty());
		// The URL is also the failure message, so a wrong host is shown when the check fails.
		assertTrue(urls.get(0), urls.get(0).startsWith("http://account-test.example/"));
	}

	@Test
	public void scanDecodesACameraFrameBeepsAndHomeOpensTheInvoice() throws Exception {
		Activity home = standIn.logIn(MOBILE);
		// Registers camera 0 so the capture screen can open it, and gives the beep resource a 200
		// ms duration with no preparation delay so it can play.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.beep),
				new ShadowMediaPlayer.MediaInfo(200, 0));
		((GridView) home.findViewById(R.id.home_grid_view)).performItemClick(null, 5, 5);
		// The scan is started for a result; the same intent builds the capture screen and later
		// routes the result back to home.
		Intent scanIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, scanIntent).setup().get();
		// surfaceCreated is called directly to open the camera, which the private camera field
		// then holds.
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		Camera camera = ReflectionHelpers.getField(scan, "camera");

		shadowOf(camera).invokePreviewCallback(frame(INVOICE_URL));
		// Decoding runs off the preview callback and the screen finishes once a code is read, so
		// the test polls isFinishing.
		waitFor("the decoded code", scan::isFinishing);
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(scan, "beepPlayer")).isPlaying());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

		// A result that is a URL makes home open InvoiceActivity with it as "url".
		shadowOf(home).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		Intent invoice = shadowOf(home).getNextStartedActivity();
		assertEquals(InvoiceActivity.class.getName(), invoice.getComponent().getClassName());
		assertEquals(INVOICE_URL, invoice.getStringExtra("url"));

		// Any other result text shows a dialog with the verify_record1 message instead.
		shadowOf(home).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("result", "no invoice"));
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
		assertEquals(home.getString(R.string.verify_record1), message.getText().toString());
	}

	/** An NV21 camera frame (640 x 480, the camera's preview size) showing the text as a QR code. */
	private static byte[] frame(String text) throws Exception {
		int width = 640, size = 300;
		// NV21 at 640 x 480 is 640 * 480 * 3 / 2 = 460,800 bytes: a 307,200-byte luminance plane
		// followed by interleaved chroma.
		byte[] nv21 = new byte[width * 480 * 3 / 2];
		// 0xFF everywhere makes the frame white; dark modules are then drawn as zero luminance.
		Arrays.fill(nv21, (byte) 0xFF);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (code.get(x, y)) {
					// The 300 x 300 code is centred: (640 - 300) / 2 = 170 columns and (480 - 300)
					// / 2 = 90 rows in, so the largest index, 389 * 640 + 469 = 249,429, stays
					// inside the luminance plane.
					nv21[(y + 90) * width + x + 170] = 0;
				}
			}
		}
		return nv21;
	}

	@Test
	public void invoicePageLoadsTheUrlInItsWebView() throws Exception {
		Activity home = standIn.logIn(MOBILE);
		Activity invoice = AppLauncher.follow(new Intent(home, InvoiceActivity.class).putExtra("url", INVOICE_URL));
		WebView web = invoice.findViewById(R.id.invoice_webview);
		assertEquals(INVOICE_URL, shadowOf(web).getLastLoadedUrl());
		// The invoice page loads the URL from its extra with JavaScript enabled.
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// Finishing the page load copies the web view's title into the title bar.
		shadowOf(web).getWebViewClient().onPageFinished(web, INVOICE_URL);
		GDTitle title = invoice.findViewById(R.id.title_bar);
		assertEquals(web.getTitle(), ((TextView) title.findViewById(R.id.gdtitle_text)).getText().toString());
	}
}
