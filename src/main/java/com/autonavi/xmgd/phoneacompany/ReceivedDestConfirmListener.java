package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

import com.autonavi.xmgd.dto.PoiInfo;

import java.util.ArrayList;
import java.util.Iterator;

class ReceivedDestConfirmListener
implements DialogInterface.OnClickListener {
    final ReceivedDestHandler owner;

    ReceivedDestConfirmListener(ReceivedDestHandler receivedDestHandler) {
        this.owner = receivedDestHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.owner.activity.deleteConfirmDialog.dismiss();
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        // checkedStates and pois are walked in step, so they must be index-aligned, and pois must
        // be at least as long.
        int n2 = 0;
        for (Iterator iterator = this.owner.activity.checkedStates.iterator(); iterator.hasNext();) {
            Boolean bl = (Boolean) iterator.next();
            if (bl.booleanValue()) {
                arrayList.add(((PoiInfo) this.owner.activity.pois.get(n2)).get_id());
            }
            ++n2;
        }
        // Deletes by row id in one batch, then reloads data before the adapter refreshes. An empty
        // selection deletes nothing.
        this.owner.activity.historyDb.markDeletedByIds(arrayList);
        this.owner.activity.initNavi();
        this.owner.activity.adapter.notifyDataSetChanged();
        this.owner.activity.startLocation();
    }
}
