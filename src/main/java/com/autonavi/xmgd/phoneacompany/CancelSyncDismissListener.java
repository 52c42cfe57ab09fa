/*
 * Handles the sync dialog being cancelled, for example by the back key. It clears syncing and
 * cancels SYNC_REQUEST_TAG requests, and it does not dismiss anything because the dialog is
 * already closing.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

import com.autonavi.xmgd.net.api.RequestQueueHolder;

class CancelSyncDismissListener
implements DialogInterface.OnCancelListener {
    final MyFavActivity activity;

    CancelSyncDismissListener(MyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.syncing = false;
        RequestQueueHolder.getRequestQueue().cancelAll("SYNC_REQUEST_TAG");
    }
}
