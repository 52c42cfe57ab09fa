/*
 * When its dialog is cancelled, for instance by the back key, asks the shared request queue to
 * cancel requests tagged SYNC_REQUEST_TAG.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

import com.autonavi.xmgd.net.api.RequestQueueHolder;

class HistoryCancelListener implements DialogInterface.OnCancelListener {
	
	final HistoryDestinationActivity activity;
	
	HistoryCancelListener(HistoryDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		RequestQueueHolder.getRequestQueue().cancelAll("SYNC_REQUEST_TAG");
	}

}
