/*
 * Mutable holder with public fields, filled by whoever raises a session event and read by
 * ISessionCallback implementations; methodId names the event the other fields describe.
 */
package anetwork.channel.anet;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

/**
 * One session event as handed to the session's streams: which event, and its arguments.
 */
public class ASessionCallbackParam {

    public enum MethodID {
        SPDYPINGRECVCALLBACK, SPDYSESSIONCONNECTCB, SPDYSESSIONFAILEDERROR
    }

    public MethodID methodId;
    public SpdySession session;
    public long unique_id;
    public Object sessionUserData;
    public SuperviseConnectInfo data;
    public int error;
}
