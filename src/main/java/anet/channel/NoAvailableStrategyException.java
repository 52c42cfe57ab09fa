/*
 * Checked exception SessionCenter.get throws for an unparsable URL or an unresolvable host, naming
 * it in the message.
 */
package anet.channel;

/**
 * No way to reach the host: its URL or name does not resolve.
 */
public class NoAvailableStrategyException extends Exception {

    public NoAvailableStrategyException(String host) {
        super("no available strategy for " + host);
    }
}
