/*
 * Receives the broadcast action that ConfigContainerAdapter registers for one app key. When a
 * matching intent arrives, it starts an initServiceAsyncTask with false, which notifies the
 * adapter's observers on a background thread.
 */
package com.taobao.wswitch.api.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.wswitch.api.util.LogUtil;
import com.taobao.wswitch.api.util.StringUtils;

class ConfigContainertDefaultReceiver extends BroadcastReceiver {

    private static final String TAG = "ConfigContainerAdapter";

    private final ConfigContainerAdapter outer;

    /**
     * Set once from the constructor and compared against each incoming action.
     */
    private String iActionName = null;


    public ConfigContainertDefaultReceiver(ConfigContainerAdapter outer, String iActionName) {

        this.outer = outer;
        this.iActionName = iActionName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.Logi(TAG, "ConfigContainertDefaultReceiver onReceive");
        if (null != intent) {
            final String action = intent.getAction();
            LogUtil.Logi(TAG, "action : " + action);
            // A null intent, a blank action, or an action that differs ignoring case is ignored.
            if (!StringUtils.isBlank(action)
                    && action.equalsIgnoreCase(iActionName)) {
                initServiceAsyncTask  initServiceAsyncTask = new initServiceAsyncTask(outer);
                initServiceAsyncTask.execute(false);
            }
        }
    }
}
