/*
 * Checked exception SessionCenter.get throws when NetworkMonitor reports no network.
 */
package anet.channel;

/**
 * No network to open a session over.
 */
public class NoNetworkException extends Exception {

    public NoNetworkException() {
        super("no network");
    }
}
