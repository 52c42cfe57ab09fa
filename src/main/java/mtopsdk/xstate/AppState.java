/*
 * Reports whether the app is in the background by filling a RunningAppProcessInfo through
 * getMyMemoryState and treating any importance other than foreground, such as visible, as
 * background.
 */
package mtopsdk.xstate;

import android.app.ActivityManager;

/**
 * The app's run state.
 */
public class AppState {

    /**
     * Whether the app is in the background: its process is not the foreground one.
     */
    public static boolean isAppBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
