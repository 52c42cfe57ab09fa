/*
 * Immutable holder of a connection type; DataConnection takes its type from it.
 */
package anet.channel.status;

/**
 * How a session connects.
 */
public class ConnInfo {

    private final ConnType connType;

    public ConnInfo(ConnType connType) {
        this.connType = connType;
    }

    public ConnType getConnType() {
        return connType;
    }
}
