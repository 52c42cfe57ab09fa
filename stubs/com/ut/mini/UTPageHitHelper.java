// Stand-in for the analytics SDK's UTPageHitHelper: keeps whether pages are tracked automatically
// (nothing is tracked either way).
package com.ut.mini;

public class UTPageHitHelper {

	private static UTPageHitHelper instance;

	private boolean autoPageTrack = true;

	public static synchronized UTPageHitHelper getInstance() {
		if (instance == null) {
			instance = new UTPageHitHelper();
		}
		return instance;
	}

	public void turnOffAutoPageTrack() {
		autoPageTrack = false;
	}
}
