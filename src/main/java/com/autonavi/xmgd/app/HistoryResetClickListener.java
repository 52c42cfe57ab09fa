/*
 * Confirm handler that wipes every saved POI in the favPoiTable, hisHisTable and revPoiTable,
 * including POIs that GDReceiver stored from push messages.
 */
package com.autonavi.xmgd.app;

import android.content.DialogInterface;

import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;

class HistoryResetClickListener implements DialogInterface.OnClickListener {

	final GDActivity activity;

	HistoryResetClickListener(GDActivity GDActivity) {
		super();
		this.activity = GDActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PoiDao favDao = new PoiDao(activity, TableType.favPoiTable);
		PoiDao hisDao = new PoiDao(activity, TableType.hisHisTable);
		PoiDao revDao = new PoiDao(activity, TableType.revPoiTable);
		favDao.deleteAll();
		hisDao.deleteAll();
		revDao.deleteAll();
		
		dialog.dismiss();
		// The refresh runs after the deletes, so the activity redraws from the now empty tables.
		activity.onRefresh();
	}
}
