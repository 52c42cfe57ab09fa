/*
 * Clickable text span on the warning screen; a tap starts ServiceClauseActivity from the owning
 * WarnActivity with an explicit intent and no extras.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class ServiceClauseSpan extends ClickableSpan {
	
	final WarnActivity activity;
	
	ServiceClauseSpan(WarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(this.activity, ServiceClauseActivity.class);
		this.activity.startActivity(intent);
	}

}
