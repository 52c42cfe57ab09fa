/*
 * A Runnable that asks the ConfigContainer for the groups still missing and, when there are some,
 * either starts a token request for them or hands over to the container's delayed sync. It reads
 * the container's mAllBizGroupNames and mAppVersion fields directly, so it depends on sharing the
 * container's package. Whatever happens, errors included, the finally block can add a one-shot
 * flag timeout on the shared scheduled executor.
 */
package com.taobao.wswitch.business;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.api.util.StringUtils;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.net.request.ConfigTokenManager;
import com.taobao.wswitch.net.request.ConfigTokenRequest;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

/**
 * Sync task submitted by sendConfigSyncRequest. It decides between a token request and a delayed
 * sync.
 */
class ConfigSyncTask implements Runnable {

    private final ConfigContainer container;

    ConfigSyncTask(ConfigContainer container, String defaultUpdateFlag) {
        this.container = container;
        this.defaultUpdateFlag = defaultUpdateFlag;
    }

    /**
     * The flag key later passed to isLoaded and markAsLoaded; a blank key means no timeout is
     * scheduled.
     */
    final String defaultUpdateFlag;

    @Override
    public void run() {
        try {
            //Check if has config sync MTOP request missed.
            Set<String> allNeedRequestGroupNames = container.getMissedConfigGroupNames();
            // Null and empty both mean nothing to sync. The log line, with its JSON of all names,
            // is only built when debug logging is on.
            if (null == allNeedRequestGroupNames || allNeedRequestGroupNames.isEmpty()) {
                if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                    TBSdkLog.d("wswitch.ConfigContainer", "[sendConfigSyncRequest]there is no ConfigGroup missed!" + "groupNames:" + JSON.toJSONString(container.mAllBizGroupNames));
                }
                return;
            }

            // The set is copied into an array of its own size, the form the token request takes.
            String[] configNames = allNeedRequestGroupNames.toArray(new String[allNeedRequestGroupNames.size()]);
            ConfigToken localToken = ConfigTokenManager.getInstance().getConfigToken();

            // Without a local token one is requested first. Otherwise the sync is retried after 10
            // s.
            if (ConfigTokenManager.getInstance().isLocalConfigTokenMiss(localToken)) {
                // The request gets the missing names and the container's app version.
                ConfigTokenRequest.synConfigTokenRequest(configNames, 0, container.mAppVersion);
            } else {
                container.sendDelayConfigSyncRequest();
            }
        } catch (Throwable t) {
            // Any Throwable, Errors included, is logged as a warning and not rethrown, so the
            // task's caller never sees it.
            TBSdkLog.w("wswitch.ConfigContainer", "[sendConfigSyncRequest]RequestConfig error", t);
        } finally {
            // Runs even after the early return. If the confirm flag is still not loaded, it is
            // marked loaded after 60 s. That allows loadLocalAndRequestConfig to submit again.
            if (!StringUtils.isBlank(defaultUpdateFlag) && !container.isLoaded(defaultUpdateFlag)) {
                ScheduledExecutorService service = ConfigCenterExecutorFactory.getDefaultScheduledExecutorService();
                Runnable configUpdateFlagCheckTask = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the task runs, since the flag may have been set
                        // meanwhile.
                        if (!container.isLoaded(defaultUpdateFlag)) {
                            container.markAsLoaded(defaultUpdateFlag);
                        }
                    }

                };
                // One-shot: it is not cancelled if the flag gets set before the 60 s are up.
                service.schedule(configUpdateFlagCheckTask, 60 * 1000, TimeUnit.MILLISECONDS);
            }
        }
    }
}
