/*
 * Toggles the traffic layer on the whole-route map, then updates the traffic button so it reflects
 * the new setting.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class MapWholeTrafficClickListener implements View.OnClickListener {

	final MapWholeActivity activity;

	MapWholeTrafficClickListener(MapWholeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.map.setTrafficEnabled(!activity.map.isTrafficEnabled());
		activity.updateTrafficButton();
	}
}
