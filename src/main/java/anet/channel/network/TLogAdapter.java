package anet.channel.network;

import android.util.Log;

import java.lang.reflect.Method;

public class TLogAdapter {
    private static boolean tlogAvailable = true;
    private static Class<?> tlogClass = null;

    private static Method logdMethod = null;
    private static Method logiMethod = null;
    private static Method logwMethod = null;
    private static Method logeMethod = null;
    private static Method logeWithThrowableMethod = null;

    static {
        try {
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

    public static void debug(String s, String s1) {
        if (tlogAvailable) {
            invoke(logdMethod, s, s1);
        } else {
            Log.d(s, s1);
        }
    }

    public static void errorWithThrowable(String s, String s1, Throwable tr) {
        if (tlogAvailable) {
            invoke(logeWithThrowableMethod, s, s1, tr);
        } else {
            Log.e(s, s1, tr);
        }
    }

    private static void invoke(Method method, Object... objectArr) {
        try {
            method.invoke(tlogClass, objectArr);
        } catch (Exception e) {
            Log.w("awcn.TLogAdapter", "invoke method error", e);
        }
    }


    public static void info(String s, String s1) {
        if (tlogAvailable) {
            invoke(logiMethod, s, s1);
        } else {
            Log.i(s, s1);
        }
    }

    public static void warn(String s, String s1) {
        if (tlogAvailable) {
            invoke(logwMethod, s, s1);
        } else {
            Log.w(s, s1);
        }
    }

    public static void error(String s, String s1) {
        if (tlogAvailable) {
            invoke(logeMethod, s, s1);
        } else {
            Log.e(s, s1);
        }
    }
}
