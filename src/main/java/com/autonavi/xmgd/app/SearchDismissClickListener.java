/*
 * Cancel button of the search wait dialog: it closes the dialog and, because doSearch has already
 * built poiSearch by then, clears its listener so a late result is dropped, then re-enables the
 * activity.
 */
package com.autonavi.xmgd.app;

import android.content.DialogInterface;

class SearchDismissClickListener implements DialogInterface.OnClickListener {

	final PoiSearchHelper helper;

	SearchDismissClickListener(PoiSearchHelper aHelper) {
		super();
		this.helper = aHelper;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		di.dismiss();
		if (helper.poiSearch != null) {
			helper.poiSearch.setOnPoiSearchListener(null);
			helper.activity.setEnabled(true);
		}
	}
}
