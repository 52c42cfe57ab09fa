package anet.channel;

/**
 * The methods a session sends with.
 */
public enum h {
    GET, POST
}
