/*
 * Does one of two background jobs, chosen by its first Boolean argument. true looks up
 * IConfigCenterService through Services with the adapter's stored context and publishes it in the
 * shared static field. false notifies the adapter's observers.
 */
package com.taobao.wswitch.api.business;

import android.os.AsyncTask;

import com.taobao.android.service.Services;
import com.taobao.wswitch.api.service.IConfigCenterService;
import com.taobao.wswitch.api.util.LogUtil;

class initServiceAsyncTask extends AsyncTask<Boolean, Void, Void> {

    private static final String TAG = "ConfigContainerAdapter";

    private ConfigContainerAdapter outer;
    initServiceAsyncTask(ConfigContainerAdapter outer){
        this.outer = outer;
    }
    @Override
    protected Void doInBackground(Boolean... booleans) {
        try {
            // Both callers pass exactly one value, so only the first element is read.
            if (booleans[0]) {
                try {
                    ConfigContainerAdapter.configCenterService = Services.get(ConfigContainerAdapter.context,
                            IConfigCenterService.class);
                } catch (Throwable e) {
                    LogUtil.Loge(TAG, "[doInBackground]ConfigContainerAdapter init service failed"
                            + e.getMessage());
                } finally {
                    // Runs whether the lookup threw or returned null; clearing the guard key lets
                    // the next initService call start a fresh lookup.
                    if (ConfigContainerAdapter.configCenterService == null) {
                        ConfigContainerAdapter.INIT_LOCK_MAP.remove("configCenterService");
                    }
                }
            } else {
                try {
                    // Observers are called on this task's background thread, not the main thread,
                    // and an exception thrown by one of them is only logged.
                    outer.notifyRegisteredObservers();
                } catch (Throwable e) {
                    LogUtil.Logw(TAG, "[doInBackground] notifyRegisteredObservers error.---" + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.Loge(TAG, "[doInBackground]  initService execute error ---" + e.getMessage());

        }
        return null;
    }
}
