/*
 * Builds a SessionInfo from the outcome of a connection attempt. CONNECTED gives a success record,
 * with sendCount copied when the event is a TrafficStat. CONNECT_FAIL or AUTH_FAIL gives a failure
 * record with the error text. Every other state returns null, so callers must check for null.
 */
package anet.channel.amdc;

import anet.channel.SessionTarget;
import anet.channel.status.ConnectionEvent;
import anet.channel.status.ConnectionState;
import anet.channel.status.TrafficStat;

public class SessionInfoFactory {

    public static SessionInfo createSessionInfo(String originHost, String dispatchHost, SessionTarget target, ConnectionState connectionState, ConnectionEvent event) {
        SessionInfo sessionInfo = null;
        if (connectionState == ConnectionState.CONNECTED) {
            sessionInfo = new SessionInfo(originHost, dispatchHost, target, true);
            if (event != null && (event instanceof TrafficStat)) {
                sessionInfo.sendCount = ((TrafficStat) event).sendCount;
            }
        } else if (connectionState == ConnectionState.CONNECT_FAIL || connectionState == ConnectionState.AUTH_FAIL) {
            sessionInfo = new SessionInfo(originHost, dispatchHost, target, false);
            if (event != null) {
                // Example: an event with errorCode -404 and errorDetail "timeout" gives
                // "errorCode:-404 errorDetail:timeout".
                sessionInfo.errorMessage = String.format("errorCode:%s errorDetail:%s", event.errorCode, event.errorDetail);
            }
        }
        return sessionInfo;
    }
}
