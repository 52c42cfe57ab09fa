package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class ReceivedDestinationButtonListener implements View.OnClickListener {
final ReceivedDestinationActivity activity;

ReceivedDestinationButtonListener(ReceivedDestinationActivity receivedDestinationActivity) {
    activity = receivedDestinationActivity;
}

/**
 * Every click is forwarded to refreshList on the owning activity; the view is ignored.
 */
@Override
public void onClick(View v) {
    activity.refreshList();
}
}
