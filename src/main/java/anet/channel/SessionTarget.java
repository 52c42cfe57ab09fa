package anet.channel;

import android.content.Context;

import anet.channel.network.NetLog;
import anet.channel.network.SchedulerPool;
import anet.channel.network.SequenceIdGenerator;
import anet.channel.status.ConnInfo;
import anet.channel.status.ConnType;
import anet.channel.status.ConnectionEvent;
import anet.channel.status.ConnectionState;

import java.util.concurrent.TimeUnit;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

/**
 * A session to one host over the SPDY library, whose session callbacks come here: the connect
 * makes it CONNECTED, a failure or the library's close ends it. A ping stays unanswered
 * (pingUnRcv) until its answer comes; if none comes in time the task of createPingTask runs.
 */
public abstract class SessionTarget implements SessionCb {

    private static final long PING_TIMEOUT_MS = 10000;

    protected final Context context;
    protected final ConnInfo connInfo;
    protected final ConnType connType;
    public final String seq = SequenceIdGenerator.nextId();
    public volatile boolean pingUnRcv;
    public volatile SessionStatus status;
    public final SessionStat sessionStat = new SessionStat();
    private volatile SpdySession spdySession;

    /** What is known of the session for its statistics. */
    public static class SessionStat {
        public volatile String closeReason;
    }

    protected SessionTarget(Context context, ConnInfo connInfo, ConnType connType) {
        this.context = context;
        this.connInfo = connInfo;
        this.connType = connType;
    }

    /** The task run when a ping has gone unanswered for the ping timeout. */
    protected abstract Runnable createPingTask();

    /** Pings the host, when connected or when forced (a ping that authenticates the session). */
    public void ping(boolean force) {
        SpdySession session = spdySession;
        if (session == null || !force && !isConnected()) {
            return;
        }
        pingUnRcv = true;
        session.submitPing();
        SchedulerPool.getInstance().schedule(createPingTask(), PING_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    public boolean isConnected() {
        return status == SessionStatus.CONNECTED || status == SessionStatus.AUTH_SUCC;
    }

    public void notifyStatus(SessionStatus status, ConnectionEvent event) {
        this.status = status;
        NetLog.info("session status", seq, "status", status, "event", event);
    }

    public void notifyEvent(ConnectionState state, ConnectionEvent event) {
        NetLog.info("session event", seq, "state", state, "event", event);
    }

    public void close() {
        SpdySession session = spdySession;
        spdySession = null;
        status = SessionStatus.DISCONNECTED;
        NetLog.info("session closed", seq, "reason", sessionStat.closeReason);
        if (session != null) {
            session.cleanUp();
        }
    }

    @Override
    public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo info) {
        spdySession = session;
        notifyStatus(SessionStatus.CONNECTED, null);
        notifyEvent(ConnectionState.CONNECTED, null);
    }

    @Override
    public void spdySessionFailedError(SpdySession session, int error, Object userData) {
        ConnectionEvent event = new ConnectionEvent(ConnectionState.CONNECT_FAIL);
        event.errorCode = error;
        notifyEvent(ConnectionState.CONNECT_FAIL, event);
        close();
    }

    @Override
    public void spdySessionCloseCallback(SpdySession session, Object user, SuperviseConnectInfo info, int error) {
        spdySession = null;
        status = SessionStatus.DISCONNECTED;
    }

    @Override
    public void spdyPingRecvCallback(SpdySession session, long uniqueId, Object sessionUserData) {
        bioPingRecvCallback(session, 0);
    }

    @Override
    public void bioPingRecvCallback(SpdySession session, int code) {
        pingUnRcv = false;
    }

    @Override
    public byte[] getSSLMeta(SpdySession session) {
        return null;
    }

    @Override
    public int putSSLMeta(SpdySession session, byte[] meta) {
        return 0;
    }

    @Override
    public void spdyCustomControlFrameRecvCallback(SpdySession session, Object user, int type, int flags, int id, int len, byte[] data) {
    }
}
