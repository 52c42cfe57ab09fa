/*
 * Cancel button of the delete confirmation. It only dismisses the dialog stored on the activity
 * and deletes nothing.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

class MyFavCancelListener implements DialogInterface.OnClickListener {

	final MyFavHandler handler;

	MyFavCancelListener(MyFavHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.deleteConfirmDialog.dismiss();
	}
}
