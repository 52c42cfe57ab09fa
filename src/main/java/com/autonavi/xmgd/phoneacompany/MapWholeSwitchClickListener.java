package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class MapWholeSwitchClickListener implements View.OnClickListener {

	final MapWholeActivity activity;
	
	MapWholeSwitchClickListener(MapWholeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The route button only fits the camera to the route again.
		activity.fitRoute();
	}
}
