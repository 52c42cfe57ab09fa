package com.autonavi.xmgd.phoneacompany;

import android.view.View;

/**
 * Forwards the click to the activity's syncHistory.
 */
class HistoryEditClickListener implements View.OnClickListener {
	
	final HistoryDestinationActivity activity;
	
	HistoryEditClickListener(HistoryDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.syncHistory();
	}

}
