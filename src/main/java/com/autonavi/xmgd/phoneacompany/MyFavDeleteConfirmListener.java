/*
 * Confirm button of the delete dialog. It collects the ids of checked favourites, marks them
 * deleted in favDb, reloads the list, and refreshes the adapter and empty view.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

class MyFavDeleteConfirmListener implements DialogInterface.OnClickListener {

	final MyFavHandler handler;

	MyFavDeleteConfirmListener(MyFavHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.deleteConfirmDialog.dismiss();
		List<Integer> favoriteIds = new ArrayList<Integer>();
		int i = 0;
		// checked and favorites are matched by position, so checked [false, true, true] deletes
		// the ids of favourites 1 and 2.
		for (boolean c : handler.activity.checked) {
			if (c) {
				favoriteIds.add(handler.activity.favorites.get(i).get_id());
				
			}
			i++;
		}
		handler.activity.favDb.markDeletedByIds(favoriteIds);
		handler.activity.reloadFavorites();
		handler.activity.adapter.notifyDataSetChanged();
		handler.activity.showListOrEmpty();
	}
}
