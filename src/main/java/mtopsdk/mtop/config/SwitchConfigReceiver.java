/*
 * Reacts to a broadcast whose action matches, ignoring case, the name the config container maps to
 * "mtopsdk_android_switch", then reloads the SDK switch settings on a background thread pool
 * rather than in onReceive. onReceive checks the action and logs it, and the private helper
 * submits the reload task.
 */
package mtopsdk.mtop.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.wswitch.business.ConfigContainer;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

/**
 * This class is receiver for the intent-filter of mtopsdk_android_switch
 *
 */
public class SwitchConfigReceiver extends BroadcastReceiver {

    private static final String TAG = "mtopsdk.SwitchConfigReceiver";

    /**
     * Submits the reload and returns at once, so the "submit" log line can appear before the
     * task's own log line, which runs later on a pool thread.
     */
    private void parseSdkSwitchConfigBroadcast() {
        MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
            @Override
            public void run() {
                SwitchConfigUtil.initSwitchConfigFromBroadcast();
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, "[parseSdkSwitchConfigBroadcast]parse SdkSwitchConfigBroadcast");
                }
            }
        });
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[parseSdkSwitchConfigBroadcast]submit parseSdkSwitchConfigBroadcast task to ThreadPool");
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, a blank action or an action that doesn't match is dropped with no log.
        if (intent != null) {
            String actionName = intent.getAction();
            if (!StringUtils.isBlank(actionName) && actionName.equalsIgnoreCase(ConfigContainer.getInstance().getIntentActionName("mtopsdk_android_switch"))) {
                TBSdkLog.i(TAG, "[onReceive]  received  broadcast. actionName=" + actionName);
                parseSdkSwitchConfigBroadcast();
            }
        }
    }
}
