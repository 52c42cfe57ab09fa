// Stand-in for the analytics SDK's UTAnalytics. There is no analytics service to send to: it keeps
// what it is given, and its tracker only writes the hits to the log when debug is turned on.
package com.ut.mini;

import android.app.Application;
import android.content.Context;

import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public class UTAnalytics {

	private static UTAnalytics instance;

	private final UTTracker defaultTracker = new UTTracker(this);
	private boolean debug;
	private Context context;
	private Application application;
	private String channel;
	private UTSecuritySDKRequestAuthentication requestAuthentication;
	private IUTCrashCaughtListner crashCaughtListener;

	public static synchronized UTAnalytics getInstance() {
		if (instance == null) {
			instance = new UTAnalytics();
		}
		return instance;
	}

	public void turnOnDebug() {
		debug = true;
	}

	boolean isDebug() {
		return debug;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setAppApplicationInstance(Application application) {
		this.application = application;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setRequestAuthentication(UTSecuritySDKRequestAuthentication authentication) {
		this.requestAuthentication = authentication;
	}

	public void setCrashCaughtListener(IUTCrashCaughtListner listener) {
		this.crashCaughtListener = listener;
	}

	public UTTracker getDefaultTracker() {
		return defaultTracker;
	}
}
