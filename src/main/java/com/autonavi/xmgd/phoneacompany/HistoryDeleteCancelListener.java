/*
 * Cancel action of the delete confirmation dialog built by HistoryDestinationHandler; it only
 * dismisses the dialog, so check states and stored history stay unchanged.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

class HistoryDeleteCancelListener implements DialogInterface.OnClickListener {
	
	final HistoryDestinationHandler handler;
	
	HistoryDeleteCancelListener(HistoryDestinationHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.handler.activity.deleteConfirmDialog.dismiss();
	}
}
