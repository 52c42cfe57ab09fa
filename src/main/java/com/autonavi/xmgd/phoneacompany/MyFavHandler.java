package com.autonavi.xmgd.phoneacompany;

import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.view.GDDialog.Builder;

class MyFavHandler extends Handler {

	final MyFavActivity activity;

	MyFavHandler(MyFavActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 0 shows the delete confirmation, and other codes are ignored. The dialog is kept
		// in deleteConfirmDialog so its listeners can dismiss it.
		case 0:
			Builder builder = new Builder(activity);
			builder.setMessage(R.string.deletePromopt);
			builder.setNegativeButton(R.string.deleteSure, new MyFavDeleteConfirmListener(this));
			builder.setPositiveButton(2131427345, new MyFavCancelListener(this));
			activity.deleteConfirmDialog = builder.show();
			break;

		default:
			break;
		}
	}
};
