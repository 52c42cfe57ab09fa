/*
 * Static helpers that pass tag and message unchanged to TBSdkLog at the matching level: debug,
 * info, warn or error.
 */
package com.taobao.wswitch.api.util;

import mtopsdk.common.util.TBSdkLog;

/**
 * The facade's log, handed on to the SDK's.
 */
public class LogUtil {

    public static void Logd(String tag, String msg) {
        TBSdkLog.d(tag, msg);
    }

    public static void Logi(String tag, String msg) {
        TBSdkLog.i(tag, msg);
    }

    public static void Logw(String tag, String msg) {
        TBSdkLog.w(tag, msg);
    }

    public static void Loge(String tag, String msg) {
        TBSdkLog.e(tag, msg);
    }
}
