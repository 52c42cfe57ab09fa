/*
 * Result callback for a send-to-car request. Both outcomes clear sendingToCar and close the wait
 * dialog; success continues with afterSuccess, and failure picks a toast from the error code.
 */
package com.autonavi.xmgd.app;

import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.phoneacompany.R;

class RequestCallback implements Callback<String> {

	final GDActivity activity;

	RequestCallback(GDActivity GDActivity) {
		super();
		this.activity = GDActivity;
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		activity.dismissDialog();
		activity.sendingToCar = false;
		// -1 means no network; code 14 also logs the user out; 0 and negatives other than -1 fall
		// through to unknown_error.
		if (errorCode == -1) {
			activity.showToast(R.string.network_error);
		} else if (errorCode > 0) {
			if (errorCode == 14) {
				activity.showToast(R.string.sign_failed);
				activity.logoutNow();
			} else {
				activity.showToast(errorMessage);
			}
		} else {
			activity.showToast(R.string.unknown_error);
		}

	}

	@Override
	public void onSuccess(String result) {
		activity.sendingToCar = false;
		activity.dismissDialog();
		activity.afterSuccess();
	}
}
