package mtopsdk.xstate;

/**
 * State the SDK shares between its parts.
 */
public class XState {

    private static volatile String timeOffset;

    /**
     * Seconds the server's clock is ahead of this device's, as text; null until the mtop client has
     * learnt the server's time.
     */
    public static String getTimeOffset() {
        return timeOffset;
    }
}
