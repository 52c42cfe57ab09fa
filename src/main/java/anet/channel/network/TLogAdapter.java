/*
 * Sends log calls to an optional logging class looked up by reflection, or to android.util.Log
 * when that class or any of its methods is missing. The static block resolves everything once; a
 * single failure clears tlogAvailable, so every level then falls back to Log. Each public method
 * picks its reflected method or the matching Log call on that one flag.
 */
package anet.channel.network;

import android.util.Log;

import java.lang.reflect.Method;

public class TLogAdapter {
    /**
     * Starts true and is cleared only by the static block, so the choice of back end is fixed for
     * the life of the process.
     */
    private static boolean tlogAvailable = true;
    private static Class<?> tlogClass = null;

    private static Method logdMethod = null;
    private static Method logiMethod = null;
    private static Method logwMethod = null;
    private static Method logeMethod = null;
    private static Method logeWithThrowableMethod = null;

    static {
        try {
            // All five methods must resolve; if a later one is missing, the ones found earlier
            // stay assigned but are never used.
            tlogClass = Class.forName("com.taobao.tao.log.TLog");
            logdMethod = tlogClass.getDeclaredMethod("logd", String.class, String.class);
            logiMethod = tlogClass.getDeclaredMethod("logi", String.class, String.class);
            logwMethod = tlogClass.getDeclaredMethod("logw", String.class, String.class);
            logeMethod = tlogClass.getDeclaredMethod("loge", String.class, String.class);
            logeWithThrowableMethod = tlogClass.getDeclaredMethod("loge", String.class, String.class, Throwable.class);
        } catch (ClassNotFoundException e) {
            tlogAvailable = false;
            Log.w("awcn.TLogAdapter", "cannot find TLog class.");
        } catch (NoSuchMethodException e) {
            tlogAvailable = false;
            Log.w("awcn.TLogAdapter", "cannot find method.");
        }
    }

    public static void debug(String tag, String msg) {
        if (tlogAvailable) {
            invoke(logdMethod, tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (tlogAvailable) {
            invoke(logeWithThrowableMethod, tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Any reflection failure, including an exception thrown by the target method, is reported as a
     * warning under "awcn.TLogAdapter". The original message is then not written to Log.
     */
    private static void invoke(Method method, Object... objectArr) {
        try {
            method.invoke(tlogClass, objectArr);
        } catch (Exception e) {
            Log.w("awcn.TLogAdapter", "invoke method error", e);
        }
    }


    public static void info(String tag, String msg) {
        if (tlogAvailable) {
            invoke(logiMethod, tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (tlogAvailable) {
            invoke(logwMethod, tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (tlogAvailable) {
            invoke(logeMethod, tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
