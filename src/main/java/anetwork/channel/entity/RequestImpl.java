/*
 * Adds a String-URL constructor to the mtop default request, which turns MalformedURLException
 * into an unchecked IllegalArgumentException that keeps it as the cause.
 */
package anetwork.channel.entity;

import java.net.MalformedURLException;
import java.net.URL;

import mtopsdk.mtop.network.DefaultRequestImpl;

/**
 * A request to a URL.
 */
@SuppressWarnings("deprecation")
public class RequestImpl extends DefaultRequestImpl {

    public RequestImpl(URL url) {
        super(url);
    }

    /**
     * A malformed url is an IllegalArgumentException.
     */
    public RequestImpl(String url) {
        super(toURL(url));
    }

    /**
     * Static, so the conversion can run inside the super call.
     */
    private static URL toURL(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
