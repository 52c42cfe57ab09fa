/*
 * Hands out one shared session per protocol, host and port, and opens a new one through the SPDY
 * agent when the cached one is missing or has dropped. Under a lock, get either reuses the
 * registered session or creates a CommonConnection, registers it and starts its connect, so
 * concurrent callers share one connect attempt. It then waits outside the lock for the session to
 * settle, and returns the session only if it is both connected and authenticated.
 */
package anet.channel;

import anet.channel.network.NetworkMonitor;
import anet.channel.session.CommonConnection;
import anet.channel.status.ConnInfo;
import anet.channel.status.ConnType;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

/**
 * The session centre: one session per scheme, host and port, a {@link CommonConnection} opened
 * through the SPDY library's agent and authenticated by its first ping.
 */
public class SessionCenter {

    /**
     * Built eagerly; getInstance always returns this one object.
     */
    private static final SessionCenter INSTANCE = new SessionCenter();
    private final Map<String, SessionTarget> sessions = new ConcurrentHashMap<String, SessionTarget>();

    public static SessionCenter getInstance() {
        return INSTANCE;
    }

    /**
     * The authenticated session for the URL's host, opened first if there is none that is opening
     * or connected.
     *
     * @param connectTimeout ms to wait for connecting and authenticating, 0 for no limit
     * @throws NoNetworkException without a network
     * @throws NoAvailableStrategyException when the URL or its host does not resolve
     * @throws TimeoutException when connecting and authenticating took too long
     * @throws ConnectException when the host refused, or the session failed its authentication or closed
     */
    public Session get(String url, int connectTimeout) throws NoNetworkException, NoAvailableStrategyException, TimeoutException, ConnectException {
        if (!NetworkMonitor.isAvailable()) {
            throw new NoNetworkException();
        }
        URL target;
        try {
            target = new URL(url);
        } catch (MalformedURLException e) {
            throw new NoAvailableStrategyException(url);
        }
        int port = target.getPort() < 0 ? target.getDefaultPort() : target.getPort();
        String key = target.getProtocol() + "://" + target.getHost() + ":" + port;
        SessionTarget session;
        synchronized (sessions) {
            session = sessions.get(key);
            // A null status means the connect is still pending, so that session is reused and
            // waited on. Only a session whose status is set but not connected (AUTH_FAIL,
            // DISCONNECTING, DISCONNECTED) is replaced.
            if (session == null || session.status != null && !session.isConnected()) {
                try {
                    // Resolves the host only to fail early with NoAvailableStrategyException; the
                    // address found is discarded and the agent is given the URL.
                    InetAddress.getByName(target.getHost());
                } catch (UnknownHostException e) {
                    throw new NoAvailableStrategyException(target.getHost());
                }
                session = new CommonConnection(AppConfig.getContext(), new ConnInfo(ConnType.Common), ConnType.Common);
                // Registered before createSession so that a second caller arriving during the
                // connect finds and waits on this same session.
                sessions.put(key, session);
                // The session itself is passed as the library's session callback, so the connect,
                // failure and close callbacks drive its status and release its settle latch.
                SpdyAgent.getInstance(AppConfig.getContext(), SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION)
                        .createSession(target, null, session, ConnType.Common.getFlags());
            }
        }
        try {
            // Waiting happens outside the lock, so a slow connect to one host does not block get
            // for other hosts. On timeout, close marks the session DISCONNECTED, so the next get
            // for the key replaces it.
            if (!session.awaitSettled(connectTimeout)) {
                session.close();
                throw new TimeoutException(key);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into a TimeoutException.
            Thread.currentThread().interrupt();
            throw new TimeoutException(key);
        }
        if (!session.isConnected() || !session.authenticated) {
            throw new ConnectException(key + ": " + session.status);
        }
        return session;
    }
}
