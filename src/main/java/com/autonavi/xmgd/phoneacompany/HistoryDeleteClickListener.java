/*
 * Delete button tap: posts message 0 to the activity's handler, which builds and shows the delete
 * confirmation dialog, then records a delete-press analytics event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class HistoryDeleteClickListener implements View.OnClickListener {
	
	final HistoryDestinationActivity activity;
	
	HistoryDeleteClickListener(HistoryDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handler.sendEmptyMessage(0);
		UTTracker.getInstance().trackEventOnPage("HISTORYDESTINATIONYemian", "HISTORYDESTINATION_DELETEPRESS", null);
	}

}
