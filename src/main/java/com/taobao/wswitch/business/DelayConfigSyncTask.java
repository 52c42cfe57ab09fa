/*
 * A one-shot Runnable that rechecks the container's missing groups when it runs. If some remain,
 * it requests a token for them, or, when a local token is present, sends the sync itself through
 * ConfigDetaiInitRequest with that token. Unlike ConfigSyncTask it never hands over to another
 * delay, and it schedules no flag timeout.
 */
package com.taobao.wswitch.business;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.net.request.ConfigDetaiInitRequest;
import com.taobao.wswitch.net.request.ConfigTokenManager;
import com.taobao.wswitch.net.request.ConfigTokenRequest;

import java.util.Set;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

/**
 * Delayed retry scheduled by sendDelayConfigSyncRequest. It runs once and does not reschedule
 * itself.
 */
class DelayConfigSyncTask implements Runnable {

    private final ConfigContainer container;

    DelayConfigSyncTask(ConfigContainer container) {
        this.container = container;
    }

    public void run() {
        try {
            TBSdkLog.d("wswitch.ConfigContainer", "[sendDelayConfigSyncRequest] delayConfigSyncTask called");
            //Check if has config sync MTOP request missed.
            Set<String> allConfigNames = container.getMissedConfigGroupNames();
            if (allConfigNames != null && !allConfigNames.isEmpty()) {
                String[] configNames = allConfigNames.toArray(new String[allConfigNames.size()]);

                ConfigToken localToken = ConfigTokenManager.getInstance().getConfigToken();
                // Without a local token, one is requested with the missing names. Otherwise a sync
                // is sent with the local token.
                if (ConfigTokenManager.getInstance().isLocalConfigTokenMiss(localToken)) {
                    ConfigTokenRequest.synConfigTokenRequest(configNames, 0, container.mAppVersion);
                } else {
                    // The same missing names are sent with the token's token field.
                    ConfigDetaiInitRequest.configSyncByInit(configNames, localToken.token);
                }
            } else {
                if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                    // The log text, with its JSON of all names, is only built when debug logging
                    // is on.
                    TBSdkLog.d("wswitch.ConfigContainer", "[sendConfigDelayRequest]there is no ConfigGroup missed!" + "groupNames:" + JSON.toJSONString(container.mAllBizGroupNames));
                }
            }
        } catch (Throwable t) {
            // Errors are only logged and nothing is retried.
            TBSdkLog.w("wswitch.ConfigContainer", "[sendDelayConfigSyncRequest]RequestConfig error", t);
        }
    }
}
