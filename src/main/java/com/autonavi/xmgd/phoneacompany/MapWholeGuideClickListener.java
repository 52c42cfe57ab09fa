/*
 * Click listener that holds MapWholeActivity so a click on its view can reach openGuide; the
 * clicked view is ignored.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class MapWholeGuideClickListener implements View.OnClickListener {

	final MapWholeActivity activity;

	MapWholeGuideClickListener(MapWholeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Each click only calls openGuide; no state is changed here.
		activity.openGuide();
	}
}
