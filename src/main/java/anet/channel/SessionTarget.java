/*
 * Base SPDY session that both sends requests and receives the library's session callbacks. It
 * keeps a shared status, an authenticated flag and a one-shot settle latch that SessionCenter
 * waits on. The connect callback stores the SpdySession and marks it CONNECTED; an authentication
 * result, a failure or a close then counts the latch down, so a waiter wakes on the first of
 * these. request and ping copy the stored SpdySession into a local once, so a concurrent close
 * cannot null it partway through a call. Subclasses only supply the task that runs after a ping.
 */
package anet.channel;

import android.content.Context;

import anet.channel.network.NetLog;
import anet.channel.network.SchedulerPool;
import anet.channel.network.SequenceIdGenerator;
import anet.channel.status.ConnInfo;
import anet.channel.status.ConnType;
import anet.channel.status.ConnectionEvent;
import anet.channel.status.ConnectionState;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.android.spdy.RequestPriority;
import org.android.spdy.SessionCb;
import org.android.spdy.SpdyByteArray;
import org.android.spdy.SpdyDataProvider;
import org.android.spdy.SpdyErrorException;
import org.android.spdy.SpdyRequest;
import org.android.spdy.SpdySession;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;

/**
 * A session to one host over the SPDY library, whose session callbacks come here: the connect
 * makes it CONNECTED, a failure or the library's close ends it; an authenticated session
 * (AUTH_SUCC heard) stays CONNECTED. A ping stays unanswered (pingUnRcv) until its answer comes; if
 * none comes in time the task of createPingTask runs. Each request goes as one stream.
 */
public abstract class SessionTarget extends Session implements SessionCb {

    /**
     * How long after each ping the subclass's ping task is scheduled to run: 10 s.
     */
    private static final long PING_TIMEOUT_MS = 10000;

    protected final Context context;
    protected final ConnInfo connInfo;
    protected final ConnType connType;
    /**
     * Taken from SequenceIdGenerator at construction and used to tag every log line of this
     * session.
     */
    public final String seq = SequenceIdGenerator.nextId();
    /**
     * Set when a ping is submitted and cleared by any ping reply, so it is still true when the
     * ping task runs if no reply came in the meantime.
     */
    public volatile boolean pingUnRcv;
    /**
     * Null until the first status arrives; SessionCenter reads null as a connect still under way.
     */
    public volatile SessionStatus status;
    public final SessionStat sessionStat = new SessionStat();
    /**
     * Set once AUTH_SUCC is notified and never cleared by this class.
     */
    public volatile boolean authenticated;
    /**
     * Set by the connect callback and cleared by close or by the library's close callback; while
     * it is null, request fails at once and ping does nothing.
     */
    private volatile SpdySession spdySession;
    /** Counted down once the session is authenticated, refused or closed. */
    private final CountDownLatch settled = new CountDownLatch(1);

    /** What is known of the session for its statistics. */
    public static class SessionStat {
        public volatile String closeReason;
    }

    /**
     * The session is not connected until the library's connect callback arrives; context,
     * connection info and type are only kept for subclasses.
     */
    protected SessionTarget(Context context, ConnInfo connInfo, ConnType connType) {
        this.context = context;
        this.connInfo = connInfo;
        this.connType = connType;
    }

    /** The task run when a ping has gone unanswered for the ping timeout. */
    protected abstract Runnable createPingTask();

    /** Pings the host, when connected or when forced (a ping that authenticates the session). */
    public void ping(boolean force) {
        // Read once so the null check and the submit act on the same session.
        SpdySession session = spdySession;
        // force skips only the status check: a ping still goes out when the status is, for
        // example, AUTH_FAIL or DISCONNECTING, provided the SpdySession is still held.
        if (session == null || !force && !isConnected()) {
            return;
        }
        // Set before submitting so that a fast reply clears the flag instead of being overwritten
        // by it.
        pingUnRcv = true;
        session.submitPing();
        // Each ping schedules its own task, so three pings in a row leave three tasks pending,
        // each running 10 s after its own ping.
        SchedulerPool.getInstance().schedule(createPingTask(), PING_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * notifyStatus never stores AUTH_SUCC as the status, so after a connect this is true only for
     * CONNECTED. Null, AUTH_FAIL, DISCONNECTING and DISCONNECTED all count as not connected.
     */
    public boolean isConnected() {
        return status == SessionStatus.CONNECTED || status == SessionStatus.AUTH_SUCC;
    }

    /**
     * CONNECTED is the only status that leaves the latch alone, because a freshly connected
     * session is not yet authenticated. For example, CONNECTED then AUTH_SUCC leaves the status
     * CONNECTED, authenticated true and the latch released. Later countDowns on the released latch
     * have no further effect.
     */
    public void notifyStatus(SessionStatus status, ConnectionEvent event) {
        if (status == SessionStatus.AUTH_SUCC) {
            authenticated = true;
        } else {
            this.status = status;
        }
        if (status != SessionStatus.CONNECTED) {
            settled.countDown();
        }
        NetLog.info("session status", seq, "status", status, "event", event);
    }

    /**
     * Waits until the session is authenticated, refused or closed, at most the timeout (ms, 0 for
     * none); false when none of them came in time.
     */
    public boolean awaitSettled(int timeout) throws InterruptedException {
        // A zero or negative timeout waits without limit and then always returns true.
        if (timeout > 0) {
            return settled.await(timeout, TimeUnit.MILLISECONDS);
        }
        settled.await();
        return true;
    }

    public void notifyEvent(ConnectionState state, ConnectionEvent event) {
        NetLog.info("session event", seq, "state", state, "event", event);
    }

    /**
     * Clears the SpdySession before cleaning it up, so request and ping stop using it. Waiters are
     * released even if no connect ever happened. A second call in sequence finds the field null
     * and does not clean up again.
     */
    public void close() {
        SpdySession session = spdySession;
        spdySession = null;
        status = SessionStatus.DISCONNECTED;
        settled.countDown();
        NetLog.info("session closed", seq, "reason", sessionStat.closeReason);
        if (session != null) {
            session.cleanUp();
        }
    }

    /** Sends the request as a stream on the session: the status and header fields, the body, then its end or failure. */
    @Override
    public void request(URL url, HttpMethod method, Map<String, String> headers, byte[] body, final RequestCallback callback) {
        // A session that is not yet connected, or is already closed, answers at once with id -1
        // and sends nothing.
        SpdySession session = spdySession;
        if (session == null) {
            callback.onException(-1, "session closed");
            return;
        }
        SpdyRequest request = new SpdyRequest(url, method.name(), RequestPriority.DEFAULT_PRIORITY, 0, 0);
        request.addHeaders(headers);
        try {
            // A null body submits no data provider.
            session.submitRequest(request, body == null ? null : new SpdyDataProvider(body), null, new Spdycb() {
                // Records whether a data chunk already carried last, so the close callback does
                // not report a second end.
                private boolean fin;

                @Override
                public void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> fields, Object userData) {
                    // The first value of the ":status" field is parsed as the code, so "200" gives
                    // 200. The whole field map, including that pseudo-header, goes to the
                    // callback.
                    callback.onResponseCode(Integer.parseInt(fields.get(":status").get(0)), fields);
                }

                @Override
                public void spdyDataChunkRecvCB(SpdySession session, boolean last, long streamId, SpdyByteArray data, Object userData) {
                    // OR-ed so that once a last chunk is seen the flag stays true.
                    fin |= last;
                    callback.onDataReceive(data.getByteArray(), data.getDataLength(), last);
                }

                @Override
                public void spdyStreamCloseCallback(SpdySession session, long streamId, int status, Object userData, SuperviseData superviseData) {
                    // A nonzero stream status is reported as a failure even after a response and
                    // data were delivered. A clean close without a last chunk gets an empty final
                    // piece, so on status 0 the caller always sees fin.
                    if (status != 0) {
                        callback.onException(status, "stream closed with " + status);
                    } else if (!fin) {
                        callback.onDataReceive(new byte[0], 0, true);
                    }
                }

                // Send and receive progress is not tracked; only the response, data and close
                // callbacks reach the RequestCallback.
                @Override
                public void spdyRequestRecvCallback(SpdySession session, long streamId, Object userData) {
                }

                @Override
                public void spdyDataSendCallback(SpdySession session, boolean fin, long streamId, int size, Object userData) {
                }

                @Override
                public void spdyDataRecvCallback(SpdySession session, boolean fin, long streamId, int status, Object userData) {
                }
            });
        } catch (SpdyErrorException e) {
            // A failed submission is reported like a closed session, with id -1 and the library's
            // message.
            callback.onException(-1, e.getMessage());
        }
    }

    @Override
    public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo info) {
        // Stored before the status becomes CONNECTED, so any caller that sees isConnected true
        // also finds the session for request and ping.
        spdySession = session;
        notifyStatus(SessionStatus.CONNECTED, null);
        notifyEvent(ConnectionState.CONNECTED, null);
    }

    @Override
    public void spdySessionFailedError(SpdySession session, int error, Object userData) {
        // The library's error code travels in the event for the log; close then marks the session
        // DISCONNECTED and releases waiters.
        ConnectionEvent event = new ConnectionEvent(ConnectionState.CONNECT_FAIL);
        event.errorCode = error;
        notifyEvent(ConnectionState.CONNECT_FAIL, event);
        close();
    }

    @Override
    public void spdySessionCloseCallback(SpdySession session, Object user, SuperviseConnectInfo info, int error) {
        // Same status change and latch release as close, but without calling cleanUp on the
        // session.
        spdySession = null;
        status = SessionStatus.DISCONNECTED;
        settled.countDown();
    }

    @Override
    public void spdyPingRecvCallback(SpdySession session, long uniqueId, Object sessionUserData) {
        // Sent to the same handler as the other ping reply, with code 0.
        bioPingRecvCallback(session, 0);
    }

    @Override
    public void bioPingRecvCallback(SpdySession session, int code) {
        // Any reply clears the flag, whichever ping it answers.
        pingUnRcv = false;
    }

    @Override
    public byte[] getSSLMeta(SpdySession session) {
        // No SSL session data is supplied or stored: getSSLMeta returns null and putSSLMeta
        // returns 0.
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
