/*
 * Counts config-center events through AppMonitor under the "configCenter" module, with the
 * constants naming pages, event ids and arg1 values for callers. Both commit methods make the same
 * counter commit with the value 1.0, so a failure can only be told apart from a success through
 * the modulePoint or arg the caller passes.
 */
package com.taobao.wswitch.util;

import com.alibaba.mtl.appmonitor.AppMonitor;

import mtopsdk.common.util.TBSdkLog;

public class UserTrackUtil {

    private static final String TAG = "wswitch.UserTrackUtil";

    private static final String MONITOR_MODULE = "configCenter";

    public static final String TBS_PAGE = "Page_ConfigCenter";

    public static final int TBS_EVENTID_SUCCESS = 66401;

    public static final int TBS_EVENTID_FAIL = 66402;

    public static final String TBS_ARG1_NOTIFY_LOAD_CONFIG = "NotifyLoadConfig";

    public static final String TBS_ARG1_NOTIFY_CONFIG_CHANGED = "NotifyConfigChanged";

    public static final String TBS_ARG1_SYNCONFIG = "SyncConfigsFromApi";

    public static final String TBS_ARG1_XCMD = "SyncXcommandFromCdn";

    public static final String TBS_ARG1_REFER = "SyncReferFromCdn";

    public static final String TBS_ARG1_REGISTER_TOKEN = "RegisterToken";

    public static final String TBS_ARG1_PARSE_CONFIG_ERROR = "ParseConfigError";

    public static final String TBS_ARG1_SAVE_CONFIG_ERROR = "SaveConfigError";

    public static final String TBS_ARG1_PARSE_TOKEN_ERROR = "ParseTokenError";

    public static final String TBS_ARG1_UPDATE_XCMD = "XcmdUpdateConfig";

    public static final String TBS_ARG1_UPDATE_SYNCONFIG = "SynconfigUpdateConfig";

    public static void commitFail(String modulePoint, String arg, String errorMessage) {

        try {
            // Throwable is caught so that a missing or failing monitor library never reaches the
            // caller; a warning is logged instead.
            AppMonitor.Counter.commit(MONITOR_MODULE, modulePoint, arg, 1.0);
        } catch (Throwable t) {
            TBSdkLog.w(TAG, "[commitFail]AppMonitor.Counter.commit failed");
        }
    }

    public static void commitSuccess(String modulePoint, String arg) {
        try {
            // Same counter call as commitFail, with no message argument.
            AppMonitor.Counter.commit(MONITOR_MODULE, modulePoint, arg, 1.0);
        } catch (Throwable t) {
            TBSdkLog.w(TAG, "[commitSuccess]AppMonitor.Counter.commit failed");
        }
    }
}
