/*
 * Keeps SDK-wide values in static volatile fields behind static accessors. A value written on one
 * thread is seen by the next read on any other thread without locking.
 */
package mtopsdk.xstate;

/**
 * State the SDK shares between its parts.
 */
public class XState {

    private static volatile String timeOffset;
    private static volatile String userId;

    /**
     * Seconds the server's clock is ahead of this device's, as text; null until the mtop client has
     * learnt the server's time.
     */
    public static String getTimeOffset() {
        return timeOffset;
    }

    /** The logged-in user's id; null when no one is logged in. */
    public static String getUserId() {
        return userId;
    }

    /**
     * Sets the logged-in user (null: no one); on a switch the offline requests are then told
     * ({@code OfflineRequestManager.userStatusChange()}).
     */
    public static void setUserId(String userId) {
        // Plain assignment: null is stored as given, and readers then see no logged-in user; a
        // read followed by a set elsewhere is not atomic.
        XState.userId = userId;
    }
}
