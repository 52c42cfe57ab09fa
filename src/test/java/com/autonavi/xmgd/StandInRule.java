/*
 * A JUnit rule that starts StandInServer before each test and points the app's three host
 * properties at it, then clears them and stops the server afterwards. logIn runs the login screen
 * with the SMS code this server issued and returns the screen shown after login.
 */
package com.autonavi.xmgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.autonavi.xmgd.phoneacompany.LoginActivity;
import com.autonavi.xmgd.phoneacompany.R;

import org.junit.rules.ExternalResource;

import server.StandInServer;

/** Starts the stand-in server on this machine and points the app's hosts at it, for one test. */
public class StandInRule extends ExternalResource {

	public StandInServer server;

	@Override
	protected void before() throws Throwable {
		server = StandInServer.start(0);
		// The properties are read after start so they name wherever the server actually listens;
		// before runs ahead of each test body, so the app sees them from its first request.
		System.setProperty("gd.server", server.baseUrl());
		System.setProperty("mtop.gateway", server.baseUrl() + "/gw");
		System.setProperty("amdc.server", server.baseUrl());
	}

	/** From the launcher through the login screen (SMS code from this server) to the screen after it. */
	public Activity logIn(String mobile) throws InterruptedException {
		LoginActivity login = (LoginActivity) AppLauncher.launch();
		((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
		login.findViewById(R.id.bt_sendCode).performClick();
		// Sending the code is asynchronous; the test waits until the server has issued one for
		// this number.
		AppLauncher.waitFor("an SMS code", () -> server.issuedCode(mobile) != null);
		((EditText) login.findViewById(R.id.et_authcode)).setText(server.issuedCode(mobile));
		login.findViewById(R.id.bt_login).performClick();
		// peek leaves the started intent queued, so the next line can take it.
		AppLauncher.waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
		return AppLauncher.follow(shadowOf(login).getNextStartedActivity());
	}

	@Override
	protected void after() {
		// Cleared so a later test never reaches this test's stopped server.
		System.clearProperty("gd.server");
		System.clearProperty("mtop.gateway");
		System.clearProperty("amdc.server");
		server.stop();
	}
}
