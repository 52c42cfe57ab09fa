// Stand-in for the security component's SecurityGuardManager (keys and request signing for the
// push and analytics SDKs). Those services can't be reached here, so nothing is signed: it only
// records that it was initialised with the app's context.
package com.taobao.wireless.security.sdk;

import android.content.Context;

public class SecurityGuardManager {

	private static SecurityGuardManager initializer;

	private Context context;

	public static synchronized SecurityGuardManager getInitializer() {
		if (initializer == null) {
			initializer = new SecurityGuardManager();
		}
		return initializer;
	}

	public synchronized void initialize(Context context) {
		this.context = context.getApplicationContext();
	}
}
