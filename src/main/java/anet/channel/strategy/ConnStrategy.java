/*
 * Immutable address entry built from the dispatch answer: an IP string, a port and a ConnType,
 * with getters only. Nothing here checks the IP's form or the port's range.
 */
package anet.channel.strategy;

import anet.channel.status.ConnType;

/**
 * One way to reach a host: an IP, a port and the kind of connection there.
 */
public class ConnStrategy {

    private final String ip;
    private final int port;
    private final ConnType connType;

    public ConnStrategy(String ip, int port, ConnType connType) {
        this.ip = ip;
        this.port = port;
        this.connType = connType;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public ConnType getConnType() {
        return connType;
    }
}
