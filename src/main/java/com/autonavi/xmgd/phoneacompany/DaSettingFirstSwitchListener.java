/*
 * Stores the inverse of the switch as the remind-warn preference: checking the switch saves false
 * and unchecking saves true.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.CompoundButton;

class DaSettingFirstSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	final DaSettingActivity activity;
	
	DaSettingFirstSwitchListener(DaSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.prefs.saveRemindWarn(!isChecked);
	}

}
