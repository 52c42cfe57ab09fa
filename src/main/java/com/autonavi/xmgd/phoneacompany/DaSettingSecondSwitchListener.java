/*
 * Stores the inverse of the switch as the debug-mode preference: checking the switch saves false
 * and unchecking saves true.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.CompoundButton;

class DaSettingSecondSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	final DaSettingActivity activity;
	
	DaSettingSecondSwitchListener(DaSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.prefs.saveDebugMode(!isChecked);
	}

}
