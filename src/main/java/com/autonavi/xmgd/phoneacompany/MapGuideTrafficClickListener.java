/*
 * Flips the guide map's traffic layer on or off, then refreshes the traffic button to match the
 * new state.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class MapGuideTrafficClickListener implements View.OnClickListener {

	final MapGuideActivity activity;
	
	MapGuideTrafficClickListener(MapGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.aMap.setTrafficEnabled(!activity.aMap.isTrafficEnabled());
		activity.updateTrafficButton();
	}
}
