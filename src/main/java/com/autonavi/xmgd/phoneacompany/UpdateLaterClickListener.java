/*
 * Handles the later choice of the update prompt in PersonCenterActivity. It closes the dialog and
 * stores the flag through the activity's settings, so it relies on fields the activity must set up
 * before the click.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class UpdateLaterClickListener
implements View.OnClickListener {
    final PersonCenterActivity activity;

    UpdateLaterClickListener(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public void onClick(View view) {
        // Dismissing keeps the VIP view visible and records the hint as shown.
        this.activity.updateDialog.dismiss();
        this.activity.vipView.setVisibility(View.VISIBLE);
        this.activity.settings.saveIsTipNewVersion(true);
    }
}
