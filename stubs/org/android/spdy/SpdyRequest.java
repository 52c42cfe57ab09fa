// Stand-in for the native SPDY library's SpdyRequest (org.android.spdy): one request: URL, method, timeouts (ms, 0 = none) and headers.
package org.android.spdy;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SpdyRequest {

    final URL url;
    final String method;
    final int readTimeout;
    final int connectTimeout;
    final Map<String, String> headers = new HashMap<String, String>();

    /**
     * Priority is dropped here; the native library sends it as each stream's SPDY priority.
     */
    public SpdyRequest(URL url, String method, RequestPriority priority, int readTimeout, int connectTimeout) {
        this.url = url;
        this.method = method;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public void addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    /** The session a request goes over: one per scheme, host and port. */
    String sessionKey() {
        return url.getProtocol() + "://" + url.getHost() + ":" + (url.getPort() < 0 ? url.getDefaultPort() : url.getPort());
    }
}
