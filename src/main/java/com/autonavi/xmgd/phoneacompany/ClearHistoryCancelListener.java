/*
 * Dialog button handler that only dismisses the clear-history prompt, leaving stored keywords and
 * history untouched.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener parent;

    ClearHistoryCancelListener(ClearHistoryClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
