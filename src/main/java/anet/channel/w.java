package anet.channel;

/**
 * No way to reach the host: its URL or name does not resolve.
 */
public class w extends Exception {

    public w(String host) {
        super("no available strategy for " + host);
    }
}
