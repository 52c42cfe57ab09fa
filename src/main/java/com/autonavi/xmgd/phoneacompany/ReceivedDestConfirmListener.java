/*
 * Runs the confirmed delete for received destinations. It walks checkedStates in step with pois,
 * collects the ids of checked rows, and marks them deleted in the history database in one call. It
 * then reloads, redraws, and switches between the list and the empty view.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;

class ReceivedDestConfirmListener
implements DialogInterface.OnClickListener {
    final ReceivedDestHandler owner;

    ReceivedDestConfirmListener(ReceivedDestHandler receivedDestHandler) {
        this.owner = receivedDestHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.owner.activity.deleteConfirmDialog.dismiss();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        int index = 0;
        // index pairs each flag with the POI at the same position, so checkedStates must not be
        // longer than pois.
        for (Iterator iterator = this.owner.activity.checkedStates.iterator(); iterator.hasNext();) {
            Boolean checked = (Boolean) iterator.next();
            if (checked) {
                ids.add(this.owner.activity.pois.get(index).get_id());
            }
            ++index;
        }
        this.owner.activity.historyDb.markDeletedByIds(ids);
        this.owner.activity.reloadPois();
        this.owner.activity.adapter.notifyDataSetChanged();
        this.owner.activity.showListOrEmpty();
    }
}
