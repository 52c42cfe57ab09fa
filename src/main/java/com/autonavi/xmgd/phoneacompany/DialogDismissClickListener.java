/*
 * Dialog button handler that dismisses its dialog whichever button was pressed, ignoring the
 * button index and taking no other action.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {

    final HomePageActivity activity;

    DialogDismissClickListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
