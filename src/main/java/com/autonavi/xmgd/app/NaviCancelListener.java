/*
 * Back-key counterpart of NaviCancelClickListener: the dialog is already closing, so it only
 * detaches naviListener from naviEngine when present and cancels the route.
 */
package com.autonavi.xmgd.app;

import android.content.DialogInterface;

class NaviCancelListener implements DialogInterface.OnCancelListener {

	final GDActivity activity;

	NaviCancelListener(GDActivity GDActivity) {
		super();
		this.activity = GDActivity;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		if (activity.naviEngine != null)
			activity.naviEngine.removeAMapNaviListener(activity.naviListener);
		activity.cancelRoute();
	}
}
