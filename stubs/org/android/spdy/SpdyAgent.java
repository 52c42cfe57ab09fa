// Stand-in for the native SPDY library's SpdyAgent (org.android.spdy): keeps one session per
// scheme, host and port, and runs the sessions' work on its own threads. The stand-in carries each
// request over plain HTTP/1.1 (see SpdySession).
package org.android.spdy;

import android.content.Context;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpdyAgent {

    private static SpdyAgent instance;

    final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "spdy");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, SpdySession> sessions = new ConcurrentHashMap<String, SpdySession>();

    public static synchronized SpdyAgent getInstance(Context context, SpdyVersion version, SpdySessionKind kind) {
        if (instance == null) {
            instance = new SpdyAgent();
        }
        return instance;
    }

    /** The open session to the request's scheme, host and port, or null. */
    public SpdySession getSession(SpdyRequest request) {
        return sessions.get(request.sessionKey());
    }

    /**
     * Opens a new session for the request and submits the request on it. The session connects on
     * the agent's threads: the session callback hears spdySessionConnectCB, or
     * spdySessionFailedError, after which the request's stream runs or is dropped.
     */
    public SpdySession submitRequest(SpdyRequest request, SpdyDataProvider provider, Object sessionUserData,
                                     Object streamUserData, Spdycb streamCallback, SessionCb sessionCallback,
                                     SslCertcb sslCallback, int flags) {
        SpdySession session = new SpdySession(this, request, sessionUserData, sessionCallback);
        sessions.put(session.key, session);
        session.submitRequest(request, provider, streamUserData, streamCallback);
        session.connect(request.connectTimeout);
        return session;
    }

    /**
     * Opens a session to the URL's scheme, host and port with no stream on it; it connects as
     * submitRequest's does, with no connect timeout of its own.
     */
    public SpdySession createSession(URL url, Object sessionUserData, SessionCb sessionCallback, int flags) {
        SpdySession session = new SpdySession(this, new SpdyRequest(url, "GET", RequestPriority.DEFAULT_PRIORITY, 0, 0),
                sessionUserData, sessionCallback);
        sessions.put(session.key, session);
        session.connect(0);
        return session;
    }

    void remove(SpdySession session) {
        sessions.remove(session.key, session);
    }
}
