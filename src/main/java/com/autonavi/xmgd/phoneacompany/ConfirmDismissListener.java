package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the activity's deleteConfirmDialog, whatever button was
 * pressed.
 */
class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final ReceivedDestHandler owner;

    ConfirmDismissListener(ReceivedDestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.deleteConfirmDialog.dismiss();
    }
}
