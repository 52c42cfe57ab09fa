/*
 * Dialog cancel handler. It acts only on the shared request queue from RequestQueueHolder, so
 * requests under other tags keep running.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

import com.autonavi.xmgd.net.api.RequestQueueHolder;

class RoutePlanFindCarCancelListener implements DialogInterface.OnCancelListener {
final RoutePlanActivity activity;

RoutePlanFindCarCancelListener(RoutePlanActivity routePlanActivity) {
    activity = routePlanActivity;
}

@Override
public void onCancel(DialogInterface dialog) {
    // Cancelling the dialog drops every pending request tagged FINDCAR_REQUEST_TAG.
    RequestQueueHolder.getRequestQueue().cancelAll("FINDCAR_REQUEST_TAG");
}
}
