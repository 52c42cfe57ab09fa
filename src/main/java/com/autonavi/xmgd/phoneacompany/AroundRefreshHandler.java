/*
 * Redraws the around-search list: any message, whatever its what value, makes the activity's
 * adapter refresh its rows.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Handler;
import android.os.Message;

class AroundRefreshHandler
extends Handler {
    final AroundSearchActivity activity;

    AroundRefreshHandler(AroundSearchActivity aroundSearchActivity) {
        this.activity = aroundSearchActivity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.adapter.notifyDataSetChanged();
    }
}
