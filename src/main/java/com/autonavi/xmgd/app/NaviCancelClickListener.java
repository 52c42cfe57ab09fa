/*
 * Cancel-button handler for a navigation dialog: it closes the dialog, detaches naviListener from
 * naviEngine when one exists so no further callbacks arrive, then cancels the route.
 */
package com.autonavi.xmgd.app;

import android.content.DialogInterface;

class NaviCancelClickListener implements DialogInterface.OnClickListener {

	final GDActivity activity;

	NaviCancelClickListener(GDActivity GDActivity) {
		super();
		this.activity = GDActivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		if (activity.naviEngine != null)
			activity.naviEngine.removeAMapNaviListener(activity.naviListener);
		activity.cancelRoute();
	}
}
