/*
 * Carries a timestamp exposed read-only through getTimestamp.
 */
package anet.channel.session;

public class Timestamped {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
