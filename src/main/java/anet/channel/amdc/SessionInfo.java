/*
 * Plain record of one attempt to open a session to a dispatched host. The final fields are fixed
 * at construction; sendCount and errorMessage start at 0 and null and are filled in later.
 */
package anet.channel.amdc;

import anet.channel.SessionTarget;

/**
 * How a session to a host that the dispatch server named went: connected, with the messages it
 * sent, or failed, with why.
 */
public class SessionInfo {

    public final String originHost;
    public final String dispatchHost;
    public final SessionTarget target;
    public final boolean isSuccess;
    public long sendCount;
    public String errorMessage;

    public SessionInfo(String originHost, String dispatchHost, SessionTarget target, boolean isSuccess) {
        this.originHost = originHost;
        this.dispatchHost = dispatchHost;
        this.target = target;
        this.isSuccess = isSuccess;
    }
}
