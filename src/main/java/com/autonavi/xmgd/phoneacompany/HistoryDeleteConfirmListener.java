/*
 * Remove action of the delete dialog: collects the ids of checked history entries, marks them
 * deleted in the DAO, then reloads and redraws the list.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

import java.util.ArrayList;

class HistoryDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final HistoryDestinationHandler handler;
	
	HistoryDeleteConfirmListener(HistoryDestinationHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface di, int whichButton) {
		this.handler.activity.deleteConfirmDialog.dismiss();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		int index = 0;
		// checkedList and poiList are walked with one shared index, so they must match in length
		// and order; e.g. flags [false, true, true] collect the ids of entries 1 and 2.
		for (Boolean b : this.handler.activity.checkedList) {
			if (b) {
				ids.add(this.handler.activity.poiList.get(index).get_id());
			}
			++index;
		}
		this.handler.activity.historyDao.markDeletedByIds(ids);
		this.handler.activity.reloadPois();
		this.handler.activity.adapter.notifyDataSetChanged();
		this.handler.activity.showListOrEmpty();
	}
}
