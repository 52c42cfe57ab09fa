/*
 * Dialog button handler that closes the dialog, opens the phone dialer prefilled with the number
 * from the telNum string resource, and records an analytics event; it does not place the call
 * itself.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.util.DeviceUtil;

class AboutCallDialogListener implements DialogInterface.OnClickListener {

	final AboutActivity activity;

	AboutCallDialogListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String phone = DeviceUtil.getStringSafe(activity, R.string.telNum);
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phone));
		// FLAG_ACTIVITY_NEW_TASK makes the dialer start in its own task rather than in the
		// activity's task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		UTTracker.getInstance().trackEventOnPage("ABOUTYemian", "ABOUT_CALLPRESS", null);
	}
}
