/*
 * Handles the cancel button of the sync dialog: it dismisses the dialog, clears the activity's
 * syncing flag, and cancels every queued request tagged SYNC_REQUEST_TAG.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

import com.autonavi.xmgd.net.api.RequestQueueHolder;

class CancelSyncDialogListener
implements DialogInterface.OnClickListener {
    final MyFavActivity activity;

    CancelSyncDialogListener(MyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.syncing = false;
        RequestQueueHolder.getRequestQueue().cancelAll("SYNC_REQUEST_TAG");
    }
}
