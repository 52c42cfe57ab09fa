/*
 * Sends an empty message with what 0 to the activity's handler when delete is pressed, then
 * records the press as a tracked event on the received-destination page.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class DeleteClickListener implements View.OnClickListener {
final ReceivedDestinationActivity activity;

DeleteClickListener(ReceivedDestinationActivity receivedDestinationActivity) {
    activity = receivedDestinationActivity;
}

@Override
public void onClick(View v) {
    activity.handler.sendEmptyMessage(0);
    UTTracker.getInstance().trackEventOnPage(
                "RECEIVEDDESTINATIONYemian",
                "RECEIVEDDESTINATION_DELETEPRESS", null);
}
}
