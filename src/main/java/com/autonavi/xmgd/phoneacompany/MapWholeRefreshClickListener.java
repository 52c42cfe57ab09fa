package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class MapWholeRefreshClickListener implements View.OnClickListener {

	final MapWholeActivity activity;

	MapWholeRefreshClickListener(MapWholeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Each click only calls openGuide; no state is changed here.
		activity.openGuide();
	}
}
