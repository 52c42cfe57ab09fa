/*
 * Confirm button: saves the don't-warn choice first, then moves the WarnActivity on via goNext.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class WarnConfirmClickListener implements View.OnClickListener {
	
	final WarnActivity activity;
	
	WarnConfirmClickListener(WarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveDontWarn();
		this.activity.goNext();
	}

}
