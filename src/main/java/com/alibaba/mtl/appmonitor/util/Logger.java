/*
 * Sends debug messages to android.util.Log under the fixed tag AppMonitor.
 */
package com.alibaba.mtl.appmonitor.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "AppMonitor";

    public static void debug(String msg){
        Log.d(TAG, msg);
    }
}
