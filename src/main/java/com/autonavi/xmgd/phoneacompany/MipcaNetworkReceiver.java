/*
 * On each broadcast, sets the capture screen's status text to one message when the network is
 * connected and another when it is not. It checks connectivity itself rather than reading the
 * intent.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.util.DeviceUtil;

class MipcaNetworkReceiver extends BroadcastReceiver {

	final MipcaActivityCapture activity;

	MipcaNetworkReceiver(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DeviceUtil.isNetworkConnected(activity)) {
			activity.statusText
					.setText(R.string.mipca_string_connect_network);
		} else {
			activity.statusText
					.setText(R.string.mipca_string_viaukey_car_scan_manauto_scan);
		}
	}
}
