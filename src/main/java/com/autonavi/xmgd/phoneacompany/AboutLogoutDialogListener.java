/*
 * Button listener for AboutActivity's logout dialog; it ignores which button index was pressed and
 * always does the same thing.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

/**
 * 退出登录确认：关闭对话框后向服务器登出，成功后回到登录页。
 */
class AboutLogoutDialogListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;

	AboutLogoutDialogListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed before the logout request starts.
		dialog.dismiss();
		activity.requestLogout();
	}
}
