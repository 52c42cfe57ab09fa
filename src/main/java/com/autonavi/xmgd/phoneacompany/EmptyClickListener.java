/*
 * Click listener whose onClick does nothing; it holds the activity reference but never reads it.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
final ReceivedDestinationActivity activity;

EmptyClickListener(ReceivedDestinationActivity receivedDestinationActivity) {
    activity = receivedDestinationActivity;
}

@Override
public void onClick(View v) {
}
}
