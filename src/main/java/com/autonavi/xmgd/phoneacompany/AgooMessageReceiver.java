/*
 * Routes push-message broadcasts to the home page activity it was built with. A broadcast with the
 * stored-message action makes the activity show its stored message. Any other action is read as a
 * registration report, and its "command" extra picks between logging an unregister result and
 * binding the user.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.autonavi.xmgd.log.AppLog;

/**
 * 推送消息接收器
 *
 */
class AgooMessageReceiver extends BroadcastReceiver {

    final HomePageActivity activity;

    AgooMessageReceiver(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        String msg_action = intent.getAction();
        AppLog.log("{?} agoo onReceive: {?} ", this, msg_action);

        // 判断action
        if ("com.autonavi.xmgd.navigator.android.hondadacompanion.BRAODCATST_AGOO_MESSAGE".equals(msg_action)) {
            this.activity.showStoredAgooMessage();
            // 新消息
        } else {
            // Commands other than the two checked, or a missing extra, fall through with only the
            // log line.
            String command = intent.getStringExtra("command");
            AppLog.log("agoo command()={?}", command);
            if (TextUtils.equals(command, "unregistered")) {
                this.activity.logUnregisterResult();
            } else if (TextUtils.equals(command, "registered")) {
                this.activity.bindAgooUser();
            }
        }
    }
}
