/*
 * Reads and writes the xcmd version, a pair "AppVersion|Version" kept in the "ConfigCenterStore"
 * store. The first part sits under a key prefix of appKey and env mode with item X_CMD_V_AV, and
 * the second under a prefix that also includes the app version, with item X_CMD_V_CV.
 * queryXcmdVersion reads both parts and joins them, putting "0" in place of a missing one.
 * saveXcmdVersion skips a value equal to the one held in memory; otherwise it updates
 * ConfigContainer and MtopSetting first, then stores each non-blank half.
 */
package com.taobao.wswitch.xcmd.listener;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.MtopSetting;

public final class XcmdUtils {

    private static final String TAG = "wswitch.XcmdUtils";

    /**
     * Container, store manager and SDK config are looked up once, when the class initializes.
     */
    private static ConfigContainer configContainer = ConfigContainer.getInstance();

    private static ConfigStoreManager configStoreManager = ConfigStoreManager.getInstance();

    private static SDKConfig sdkConfig = SDKConfig.getInstance();

    private XcmdUtils() {
    }

    /**
     * 内存中的xcmdVersion = AppVersion|Version
     * 
     * @return  全局注册版本+新命令版本(格式:AppVersion|Version)
     */
    private static String appendXcmdVersion(String xcmdVersion, String appXCmdVersion) {
        // "3" and null give "3|0"; two blank parts give "0|0".
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isBlank(xcmdVersion)) {
            sb.append(xcmdVersion);
        } else {
            sb.append("0");
        }
        sb.append("|");
        if (!StringUtils.isBlank(appXCmdVersion)) {
            sb.append(appXCmdVersion);
        } else {
            sb.append("0");
        }
        return sb.toString();
    }

    private static String getStoreItemKeyPrefix(String appKey, String appVersion) {
        // appKey "k" with version "2.0" gives "k_2.0_" plus the env mode string; a blank version
        // gives "k_" plus the env mode string.
        StringBuilder sb = new StringBuilder(appKey);
        sb.append("_");
        if (!StringUtils.isBlank(appVersion)) {
            sb.append(appVersion).append("_");
        }
        sb.append(EntityHelper.getEnvModeStr());
        return sb.toString();
    }

    /**
     * 查询XCMD的版本 本地存储和内存中的xcmdVersion格式 = AppVersion|Version
     *
     * @return 全局注册版本+新命令版本(格式:AppVersion|Version)
     */
    public static String queryXcmdVersion() {
        String appKey = configContainer.getmAppKey();
        String appVersion = configContainer.mAppVersion;
        //Load global xcmd version.
        String globalKeyPrefix = getStoreItemKeyPrefix(appKey, null);
        String storeAppXCmdVersion = configStoreManager.getConfigItem(sdkConfig.getGlobalContext(),
                "ConfigCenterStore", globalKeyPrefix,
                "X_CMD_V_AV");

        //Load app xcmd version.
        String storeKeyPrefix = getStoreItemKeyPrefix(appKey, appVersion);
        String storeXCmdVersion = configStoreManager.getConfigItem(sdkConfig.getGlobalContext(),
                "ConfigCenterStore", storeKeyPrefix,
                "X_CMD_V_CV");

        //Append versions.
        String xcmdVersion = appendXcmdVersion(storeAppXCmdVersion, storeXCmdVersion);

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[queryXcmdVersion] queryXcmdVersion called. xcmdVersion=" + xcmdVersion);
        }

        return xcmdVersion;
    }

    /**
     * 保存XCMD的版本到本地存储和内存 内存中的xcmdVersion = AppVersion|Version
     */
    public static void saveXcmdVersion(String xcmdVersion) {
        // A blank value, or one equal to the in-memory version, writes nothing anywhere.
        if (StringUtils.isBlank(xcmdVersion) || xcmdVersion.equals(configContainer.getXcmdVersion())) {
            return;
        }

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[saveXcmdVersion] saveXcmdVersion called. xcmdVersion=" + xcmdVersion);
        }

        // Memory and MtopSetting are updated even when the split below does not yield two parts
        // and nothing is stored.
        configContainer.setXcmdVersion(xcmdVersion);

        MtopSetting.setXcmdVersion(xcmdVersion);

        // "1|5" splits into "1" and "5"; "1|" gives only "1" because Java drops trailing empty
        // strings, so nothing is stored; "|5" gives "" and "5", so only the second part is stored.
        String[] xcmdVersionArray = xcmdVersion.split("\\|");

        if (xcmdVersionArray == null || xcmdVersionArray.length < 2) {
            return;
        }
        String appKey = configContainer.getmAppKey();
        String appVersion = configContainer.mAppVersion;

        //Save global xcmd version.
        if (!StringUtils.isBlank(xcmdVersionArray[0])) {
            String globalKeyPrefix = getStoreItemKeyPrefix(appKey, null);
            configStoreManager.saveConfigItem(sdkConfig.getGlobalContext(),
                    "ConfigCenterStore", globalKeyPrefix,
                    "X_CMD_V_AV", xcmdVersionArray[0]);
        }

        //Save app xcmd version.
        if (!StringUtils.isBlank(xcmdVersionArray[1])) {
            String keyPrefix = getStoreItemKeyPrefix(appKey, appVersion);
            configStoreManager.saveConfigItem(sdkConfig.getGlobalContext(),
                    "ConfigCenterStore", keyPrefix,
                    "X_CMD_V_CV", xcmdVersionArray[1]);
        }
    }
}
