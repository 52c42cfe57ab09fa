package anet.channel;

import java.net.URL;
import java.util.Map;

/**
 * A session to one host, over which requests go (a {@link SessionTarget}: each request one stream).
 */
public abstract class Session {

    /**
     * Sends the request and reports to the callback; redirects are reported, not followed.
     */
    public abstract void request(URL url, HttpMethod method, Map<String, String> headers, byte[] body, RequestCallback callback);
}
