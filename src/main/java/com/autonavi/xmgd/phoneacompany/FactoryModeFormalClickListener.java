/*
 * On click, sets the factory mode activity's server type to FORMAL and has the activity display
 * the server type now in effect.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.dto.FactoryModeSeverType;

class FactoryModeFormalClickListener implements View.OnClickListener {

	final FactoryModeActivity activity;

	FactoryModeFormalClickListener(FactoryModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The server type is stored before showServerType runs.
		activity.setSeverType(FactoryModeSeverType.FORMAL);
		activity.showServerType();
	}

}
