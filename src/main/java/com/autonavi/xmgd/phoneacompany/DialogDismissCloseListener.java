/*
 * Button handler for a dialog's close action: it dismisses the dialog and does nothing else,
 * whatever button index it receives.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

class DialogDismissCloseListener implements DialogInterface.OnClickListener {

    final HomePageActivity activity;

    DialogDismissCloseListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
