/*
 * Tells whether the caller runs on the main looper's thread.
 */
package mtopsdk.common.util;

import android.os.Looper;

/**
 * Thread checks.
 */
public class MtopUtils {

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
