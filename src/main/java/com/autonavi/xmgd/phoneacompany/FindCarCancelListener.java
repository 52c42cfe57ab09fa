/*
 * When the find-car progress dialog is cancelled, drops every queued request tagged for finding
 * the car and clears the home page's requesting flag, so no request stays marked as in progress.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

import com.autonavi.xmgd.net.api.RequestQueueHolder;

class FindCarCancelListener implements DialogInterface.OnCancelListener {

    final HomePageActivity activity;

    FindCarCancelListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestQueueHolder.getRequestQueue().cancelAll("FINDCAR_REQUEST_TAG");
        this.activity.requesting = false;
    }
}
