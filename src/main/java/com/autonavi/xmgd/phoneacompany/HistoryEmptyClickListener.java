/*
 * Click listener that does nothing; setting it makes a view clickable, so it takes taps without
 * acting on them.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class HistoryEmptyClickListener implements View.OnClickListener {

	final HistoryDestinationActivity activity;
	
	HistoryEmptyClickListener(HistoryDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// do nothing
	}

}
