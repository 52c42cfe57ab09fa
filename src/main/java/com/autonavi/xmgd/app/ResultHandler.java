/*
 * Logout request callback: success runs onLogoutSuccess before closing the dialog, while on
 * failure negative codes go to showError and zero or positive codes show the server's message as a
 * custom toast.
 */
package com.autonavi.xmgd.app;

import com.autonavi.xmgd.net.api.callback.Callback;

class ResultHandler implements Callback<Object> {

	final GDActivity activity;

	ResultHandler(GDActivity GDActivity) {
		super();
		this.activity = GDActivity;
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		activity.dismissDialog();

		if(errorCode<0){
			activity.showError(errorCode);
		}else{
			activity.showCustomToast(errorMessage);
		}
	}

	@Override
	public void onSuccess(Object result) {
		activity.onLogoutSuccess();
		activity.dismissDialog();
	}

}
