/*
 * Handles a dialog's OK button by dismissing that dialog; no result is passed back, and the button
 * index is ignored.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

class DialogDismissOkListener implements DialogInterface.OnClickListener {

    final HomePageActivity activity;

    DialogDismissOkListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
