/*
 * Compares a kept config's stamped app version with the running one.
 */
package com.taobao.wswitch.util;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ValidConfig;

/**
 * Whether a kept config is current for this app.
 */
public class VersionUtil {

    /** True when the config was fetched for another version of the app than the running one. */
    public static boolean isCurVersionMiss(ValidConfig validConfig) {
        String appVersion = ConfigContainer.getInstance().mAppVersion;
        // With no running version known the answer is always false; running "2.0" against a config
        // stamped "1.9", or not stamped, gives true.
        return appVersion != null && !appVersion.equals(validConfig.getAppVersion());
    }
}
