/*
 * Dialog button handler that simply closes the dialog it was clicked in, leaving the activity's
 * state untouched.
 */
package com.autonavi.xmgd.app;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final GDActivity activity;

	DismissClickListener(GDActivity GDActivity) {
		super();
		this.activity = GDActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
