/*
 * On message 0, shows the delete confirmation and stores the dialog in the activity so the confirm
 * listener can dismiss it; other messages are ignored.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.view.GDDialog;

class ReceivedDestHandler
extends Handler {
    final ReceivedDestinationActivity activity;

    ReceivedDestHandler(ReceivedDestinationActivity receivedDestinationActivity) {
        this.activity = receivedDestinationActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                GDDialog.Builder builder = new GDDialog.Builder(this.activity);
                builder.setMessage(R.string.delete_poi_confirm);
                // Here the negative button carries the delete action and the positive button
                // cancels.
                builder.setNegativeButton(R.string.delete, new ReceivedDestConfirmListener(this));
                builder.setPositiveButton(R.string.cancel, new ConfirmDismissListener(this));
                this.activity.deleteConfirmDialog = builder.show();
                break;
            }
        }
    }
}
