package com.autonavi.xmgd.app;

import android.content.DialogInterface;

/**
 * Detaches the result listener when the search dialog is cancelled and enables the activity the
 * search disabled. Nothing is done if no search was created.
 */
class PoiSearchCancelListener implements DialogInterface.OnCancelListener {
	final PoiSearchHelper host;

	PoiSearchCancelListener(PoiSearchHelper host) {
		this.host = host;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (host.poiSearch != null) {
			host.poiSearch.setOnPoiSearchListener(null);
			host.activity.setEnabled(true);
		}
	}
}
