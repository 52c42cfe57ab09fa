/*
 * Handles the update dialog's download choice. It dismisses the dialog, opens the URL in whichever
 * app handles ACTION_VIEW, hides vipView, and saves false for the new-version tip setting.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener
implements View.OnClickListener {
    final PersonCenterActivity activity;
    final String url;

    OpenUrlClickListener(PersonCenterActivity personCenterActivity, String url) {
        this.activity = personCenterActivity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        this.activity.updateDialog.dismiss();
        Uri uri = Uri.parse(this.url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.activity.startActivity(intent);
        this.activity.vipView.setVisibility(View.GONE);
        this.activity.settings.saveIsTipNewVersion(false);
    }
}
