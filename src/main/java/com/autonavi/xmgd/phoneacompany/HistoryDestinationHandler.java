/*
 * Handles message 0 by building and showing the delete confirmation dialog, storing it in the
 * activity so both button listeners can dismiss it; other messages are ignored.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.view.GDDialog;

class HistoryDestinationHandler extends Handler {
	
	final HistoryDestinationActivity activity;
	
	HistoryDestinationHandler(HistoryDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
				GDDialog.Builder builder = new GDDialog.Builder(activity);
				builder.setMessage(R.string.dialog_remove_or_not);
				// The remove action sits on the negative button and cancel on the positive one.
				builder.setNegativeButton(R.string.remove_button_text, new HistoryDeleteConfirmListener(this));
				builder.setPositiveButton(R.string.cancel_button_text, new HistoryDeleteCancelListener(this));
				this.activity.deleteConfirmDialog = builder.show();
				break;
			default :
				break;
		}
	}
	
}
