/*
 * Confirm handler that removes the activity's managed dialog with id 1, saves the activity's
 * endPoi into the hisHisTable, starts a route from the current position to the given point and
 * then calls retry.
 */
package com.autonavi.xmgd.app;

import android.content.DialogInterface;

import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.xmgd.poidb.TableType;

class HistoryDestinationClickListener implements DialogInterface.OnClickListener {

	final GDActivity activity;
	final NaviLatLng latLng;

	HistoryDestinationClickListener(GDActivity GDActivity, NaviLatLng aLatLng) {
		super();
		this.activity = GDActivity;
		this.latLng = aLatLng;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(1);
		activity.saveHistory(activity.endPoi, TableType.hisHisTable);
		activity.routeFromCurrent(latLng);
		activity.retry();
	}
}
