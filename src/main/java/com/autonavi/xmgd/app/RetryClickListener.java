/*
 * Retry button handler: it removes the activity's managed dialog with id 1, then calls retry.
 */
package com.autonavi.xmgd.app;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

	final GDActivity activity;

	RetryClickListener(GDActivity GDActivity) {
		super();
		this.activity = GDActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(1);
		activity.retry();
	}
}
