/*
 * Re-enables taps on the sync view for any message. Overriding dispatchMessage bypasses both
 * message callbacks and handleMessage.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Handler;
import android.os.Message;

class PersonCenterHandler
extends Handler {
    final PersonCenterActivity activity;

    PersonCenterHandler(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public void dispatchMessage(Message message) {
        this.activity.syncView.setClickable(true);
    }
}
