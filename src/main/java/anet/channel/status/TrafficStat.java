/*
 * A connection event that also carries send and receive counts.
 */
package anet.channel.status;

public class TrafficStat extends ConnectionEvent {

    public long sendCount;

    public long recvCount;

    public TrafficStat(ConnectionState connectionState) {
        super(connectionState);

    }
}
