/*
 * Receives the result of a history sync. Success replaces the stored history POIs with the
 * returned list and refreshes the screen; failure closes the dialog and shows a toast chosen by
 * the error code.
 */
package com.autonavi.xmgd.phoneacompany;

import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.net.api.callback.ListCallback;

import java.util.List;

class HistoryPoiCallback implements ListCallback<PoiInfo> {

	final HistoryDestinationActivity activity;
	
	HistoryPoiCallback(HistoryDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String massage) {
		activity.dismissDialog();
		// -900 shows the unzip failure message; 14 shows the logged-in-elsewhere message and logs
		// out.
		if (code == -900) {
			activity.showToast(R.string.history_sync_failed_unzip);
		} else if (code == 14) {
			activity.showToast(R.string.logged_in_elsewhere);
			this.activity.logoutNow();
		} else {
			activity.showToast(R.string.history_sync_failed);
		}
	}

	@Override
	public void onSuccess(List<PoiInfo> data) {
		// Deleting first means entries missing from the server list do not remain locally.
		this.activity.historyDao.deleteAll();
		this.activity.historyDao.addPois(data);
		this.activity.reloadPois();
		this.activity.adapter.notifyDataSetChanged();
		this.activity.showListOrEmpty();
		activity.dismissDialog();
		activity.showToast(R.string.history_sync_success);
	}
}
