/*
 * Dialog button that dismisses the dialog and cancels queued requests tagged SYNC_REQUEST_TAG, the
 * same tag HistoryCancelListener cancels when a dialog is cancelled.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

import com.autonavi.xmgd.net.api.RequestQueueHolder;

class HistoryDialogDismissListener implements DialogInterface.OnClickListener {

	final HistoryDestinationActivity activity;
	
	HistoryDialogDismissListener(HistoryDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RequestQueueHolder.getRequestQueue().cancelAll("SYNC_REQUEST_TAG");
	}

}
