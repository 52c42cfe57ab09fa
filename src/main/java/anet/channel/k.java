package anet.channel;

import anet.channel.network.NetworkMonitor;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

/**
 * The session centre: one session per scheme, host and port, opened by connecting to the host.
 */
public class k {

    private static final k INSTANCE = new k();
    private final Map<String, d_2> sessions = new ConcurrentHashMap<String, d_2>();

    public static k a() {
        return INSTANCE;
    }

    /**
     * The session for the URL's host, opened first if there is none.
     *
     * @param connectTimeout ms, 0 for none
     * @throws x without a network
     * @throws w when the URL or its host does not resolve
     * @throws TimeoutException when connecting took too long
     * @throws ConnectException when the host refused
     */
    public d_2 a(String url, int connectTimeout) throws x, w, TimeoutException, ConnectException {
        if (!NetworkMonitor.isAvailable()) {
            throw new x();
        }
        URL target;
        try {
            target = new URL(url);
        } catch (MalformedURLException e) {
            throw new w(url);
        }
        int port = target.getPort() < 0 ? target.getDefaultPort() : target.getPort();
        String key = target.getProtocol() + "://" + target.getHost() + ":" + port;
        d_2 session = sessions.get(key);
        if (session == null) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(target.getHost(), port), connectTimeout);
            } catch (UnknownHostException e) {
                throw new w(target.getHost());
            } catch (SocketTimeoutException e) {
                throw new TimeoutException(key);
            } catch (ConnectException e) {
                throw e;
            } catch (IOException e) {
                throw new ConnectException(key + ": " + e);
            }
            session = new d_2(connectTimeout);
            sessions.put(key, session);
        }
        return session;
    }
}
