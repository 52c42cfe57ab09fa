/*
 * Click listener bound to HistoryDestinationActivity; any click on its view starts that activity's
 * syncHistory, and the view argument is not used.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

/**
 * Forwards the click to the activity's syncHistory.
 */
class HistorySyncClickListener implements View.OnClickListener {
	
	final HistoryDestinationActivity activity;
	
	HistorySyncClickListener(HistoryDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.syncHistory();
	}

}
