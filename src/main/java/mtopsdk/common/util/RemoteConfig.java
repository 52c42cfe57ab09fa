/*
 * One shared instance whose public volatile fields any thread may write and read; volatile makes
 * each write seen by later reads on other threads, though fields changed together are not updated
 * as one.
 */
package mtopsdk.common.util;

/**
 * Switches and thresholds the server may change at run time; until it does, these defaults hold.
 */
public class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    /** Whether requests may go over SPDY. */
    public volatile boolean enableSpdy = true;

    /** Session keep-alive interval in seconds; 0 turns keep-alive off, a negative value means the default. */
    public volatile int keepAliveInterval = -1;

    /** Cache reads and writes between two saves of the cache statistics; never 0. */
    public volatile int persistCacheThreshold = 20;

    /** Requests between two saves of the traffic statistics; never 0. */
    public volatile int persistTrafficThreshold = 20;

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }
}
