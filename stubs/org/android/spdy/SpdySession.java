// Stand-in for the native SPDY library's SpdySession (org.android.spdy): a session to one scheme,
// host and port. Connecting opens (and closes again) a TCP connection to it; each stream is then
// one HTTP/1.1 exchange (HttpURLConnection, redirects not followed, bodies passed on as received),
// reported through the stream's Spdycb as the native library reports a SPDY stream: the response
// headers with lower-case names and ":status", the body in chunks, then the close with status 0.
// A failed connect is reported to the session callback as CONNECT_FAILED, a failed exchange as the
// stream's close with STREAM_FAILED, a reset stream with the reset's code. A ping is HTTP/1.1's
// no-op round trip, OPTIONS *, on a connection of its own: any answer from the host is the ping's
// answer; a host that gives none leaves the ping unanswered.
package org.android.spdy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

public class SpdySession {

    static final int CONNECT_FAILED = -2002;
    static final int STREAM_FAILED = -2004;
    private static final int CHUNK_SIZE = 4096;

    final String key;
    private final int port;
    private final SpdyAgent agent;
    private final SpdyRequest first;
    private final Object sessionUserData;
    private final SessionCb sessionCallback;
    private final Map<Long, Stream> streams = new ConcurrentHashMap<Long, Stream>();
    private final AtomicLong nextStreamId = new AtomicLong(1);
    private final AtomicLong nextPingId = new AtomicLong(1);
    private final CountDownLatch connectDone = new CountDownLatch(1);
    private volatile boolean closed;
    private SuperviseConnectInfo connectInfo;

    private static class Stream {
        final SpdyRequest request;
        final byte[] body;
        final Object userData;
        final Spdycb callback;
        volatile HttpURLConnection connection;
        volatile int resetCode;

        Stream(SpdyRequest request, byte[] body, Object userData, Spdycb callback) {
            this.request = request;
            this.body = body;
            this.userData = userData;
            this.callback = callback;
        }
    }

    SpdySession(SpdyAgent agent, SpdyRequest first, Object sessionUserData, SessionCb sessionCallback) {
        this.agent = agent;
        this.first = first;
        this.key = first.sessionKey();
        this.port = first.url.getPort() < 0 ? first.url.getDefaultPort() : first.url.getPort();
        this.sessionUserData = sessionUserData;
        this.sessionCallback = sessionCallback;
    }

    void connect(final int timeout) {
        agent.executor.execute(() -> {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(first.url.getHost(), port), timeout);
                SuperviseConnectInfo info = new SuperviseConnectInfo();
                info.connectTime = (int) (System.currentTimeMillis() - start);
                connectInfo = info;
            } catch (IOException e) {
                closed = true;
                agent.remove(this);
            }
            // The session callback hears first, while the waiting streams are still listed.
            if (sessionCallback != null) {
                if (closed) {
                    sessionCallback.spdySessionFailedError(this, CONNECT_FAILED, sessionUserData);
                } else {
                    sessionCallback.spdySessionConnectCB(this, connectInfo);
                }
            }
            connectDone.countDown();
        });
    }

    /** Starts a stream for the request; its id comes back. */
    public long submitRequest(SpdyRequest request, SpdyDataProvider provider, Object userData, Spdycb callback) {
        if (closed) {
            throw new SpdyErrorException("session closed: " + key);
        }
        final long id = nextStreamId.getAndAdd(2);
        final Stream stream = new Stream(request, provider == null ? null : provider.data, userData, callback);
        streams.put(id, stream);
        agent.executor.execute(() -> exchange(id, stream));
        return id;
    }

    private void exchange(long id, Stream stream) {
        try {
            connectDone.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (closed) {
            streams.remove(id);
            return;
        }
        SuperviseData data = new SuperviseData();
        data.requestStart = System.currentTimeMillis();
        int status = 0;
        try {
            // Each stream opens a connection of its own to its request's URL, whatever the
            // session's host and port, where the native library sends every stream over the
            // session's one connection.
            HttpURLConnection connection = (HttpURLConnection) stream.request.url.openConnection();
            stream.connection = connection;
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(stream.request.connectTimeout);
            connection.setReadTimeout(stream.request.readTimeout);
            connection.setRequestMethod(stream.request.method);
            for (Map.Entry<String, String> header : stream.request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            data.sendStart = System.currentTimeMillis();
            if (stream.body != null && "POST".equals(stream.request.method)) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(stream.body);
                }
                data.bodySize = stream.body.length;
            }
            data.sendEnd = System.currentTimeMillis();
            if (stream.callback != null) {
                stream.callback.spdyDataSendCallback(this, true, id, data.bodySize, stream.userData);
            }
            int code = connection.getResponseCode();
            Map<String, List<String>> headers = new HashMap<String, List<String>>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey().toLowerCase(), new ArrayList<String>(header.getValue()));
                }
            }
            headers.put(":status", Collections.singletonList(String.valueOf(code)));
            if (stream.callback != null) {
                stream.callback.spdyOnStreamResponse(this, id, headers, stream.userData);
            }
            // The whole body is read before the first chunk is reported, so chunks reach the
            // callback only once the response has ended, where the native library reports them as
            // data frames arrive.
            byte[] body = readAll(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            data.recvBodySize = body.length;
            data.responseEnd = System.currentTimeMillis();
            if (stream.callback != null) {
                for (int offset = 0; offset < body.length; offset += CHUNK_SIZE) {
                    int length = Math.min(CHUNK_SIZE, body.length - offset);
                    byte[] chunk = new byte[length];
                    System.arraycopy(body, offset, chunk, 0, length);
                    stream.callback.spdyDataChunkRecvCB(this, offset + length == body.length, id,
                            new SpdyByteArray(chunk, length), stream.userData);
                }
                stream.callback.spdyDataRecvCallback(this, true, id, 0, stream.userData);
            }
        } catch (IOException e) {
            status = stream.resetCode != 0 ? stream.resetCode : STREAM_FAILED;
        }
        streams.remove(id);
        if (stream.callback != null) {
            stream.callback.spdyStreamCloseCallback(this, id, status, stream.userData, data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[CHUNK_SIZE];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }

    /** Ends a stream: its exchange is dropped and its close reports the code. */
    public void streamReset(long streamId, int code) {
        Stream stream = streams.get(streamId);
        if (stream != null) {
            stream.resetCode = code;
            HttpURLConnection connection = stream.connection;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void submitPing() {
        if (closed) {
            throw new SpdyErrorException("session closed: " + key);
        }
        final long pingId = nextPingId.getAndIncrement();
        agent.executor.execute(() -> {
            try (Socket socket = new Socket(first.url.getHost(), port)) {
                socket.getOutputStream().write(("OPTIONS * HTTP/1.1\r\nHost: " + first.url.getHost()
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                if (socket.getInputStream().read() < 0) {
                    return;
                }
            } catch (IOException e) {
                return;
            }
            if (!closed && sessionCallback != null) {
                sessionCallback.spdyPingRecvCallback(this, pingId, sessionUserData);
            }
        });
    }

    public SpdyStreamContext[] getAllStreamCb() {
        List<SpdyStreamContext> contexts = new ArrayList<SpdyStreamContext>();
        for (Stream stream : streams.values()) {
            contexts.add(new SpdyStreamContext(stream.callback));
        }
        return contexts.toArray(new SpdyStreamContext[0]);
    }

    /** Closes the session; the session callback hears it when the session had connected. */
    public void cleanUp() {
        boolean wasOpen = !closed;
        closed = true;
        agent.remove(this);
        if (wasOpen && sessionCallback != null) {
            sessionCallback.spdySessionCloseCallback(this, sessionUserData, connectInfo, 0);
        }
    }
}
