package mtopsdk.common.util;

import android.os.Looper;

/**
 * Small helpers of the SDK.
 */
public class MtopUtils {

    /** Whether the calling thread is the app's main thread. */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
