/*
 * Event that SessionTarget logs. errorCode and errorDetail stay 0 and null unless they are set,
 * and toString prints all three.
 */
package anet.channel.status;

/**
 * A connection event with the error it carries, if any.
 */
public class ConnectionEvent {

    public final ConnectionState state;

    public int errorCode;

    public String errorDetail;

    public ConnectionEvent(ConnectionState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return state + " errorCode:" + errorCode + " errorDetail:" + errorDetail;
    }
}
