/*
 * Dialog button handler that dismisses the dialog and then finishes the capture activity, closing
 * the screen.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

class MipcaCloseDialogListener implements DialogInterface.OnClickListener {

	final MipcaActivityCapture activity;

	MipcaCloseDialogListener(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
