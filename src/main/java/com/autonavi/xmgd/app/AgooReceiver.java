/*
 * Reacts to the agoo message broadcast by asking the owning GDActivity to show the pending message
 * at once, but only while that activity reports itself enabled.
 */
package com.autonavi.xmgd.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.log.AppLog;

class AgooReceiver extends BroadcastReceiver {

	final GDActivity activity;

	AgooReceiver(GDActivity GDActivity) {
		super();
		this.activity = GDActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		AppLog.log("{?} agoo onReceive: {?} ", this, action);
		if ("com.autonavi.xmgd.navigator.android.hondadacompanion.BRAODCATST_AGOO_MESSAGE"
				.equals(action)) {
			// Skipped while the activity is disabled, so a message arriving during another
			// operation is not shown over it.
			if (activity.isEnabled()) {
				activity.showAgooMessageNow();
			}
		}
	}
}
