/*
 * Mutable description of one request that the networks read when sending. Headers and the protocol
 * version use Apache HttpCore's Header and ProtocolVersion types. The URL can be read but is set
 * only through the deprecated setUri, and any body comes through an IBodyHandler rather than as a
 * byte array.
 */
package anetwork.channel;

import anetwork.channel.persistent.IRetryCallback;
import anetwork.channel.ssl.ISslCallback;

import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;

/**
 * A request to send: URL, method, headers, body, timeouts (ms) and how many retries and whether
 * redirects are followed.
 */
public interface Request {

    void addHeader(String key, String value);

    int getBizId();

    String getCharset();

    int getConnectTimeout();

    boolean getFollowRedirects();

    /**
     * The full header list; the overload below returns only the headers with the given name, as an
     * array.
     */
    List<Header> getHeaders();

    Header[] getHeaders(String key);

    long getHeartInterval();

    String getMethod();

    List<Param> getParams();

    ProtocolVersion getProtocolVersion();

    int getReadTimeout();

    int getRetryTime();

    /**
     * ParcelableRequest.getSeqNo reads this value through its wrapped request.
     */
    String getSeqNo();

    ISslCallback getSslCallback();

    @Deprecated
    URI getURI();

    /**
     * ParcelableRequest reads the URL here both for sending and for the host degrade check, on
     * every call.
     */
    URL getURL();

    void removeHeader(Header header);

    void setBizId(int bizId);

    void setCharset(String charset);

    void setConnectTimeout(int timeout);

    void setFollowRedirects(boolean redirected);

    void setHeader(Header header);

    void setHeaders(List<Header> headers);

    void setMethod(String method);

    void setParams(List<Param> params);

    void setProtocolVersion(ProtocolVersion version);

    void setReadTimeout(int timeout);

    void setRetryTime(int times);

    void setSeqNo(String seqNo);

    void setSslCallback(ISslCallback sslCallback);

    @Deprecated
    void setUri(URI uri);

    IBodyHandler getBodyHandler();

    void setBodyHandler(IBodyHandler bodyHandler);

    @Deprecated
    IRetryCallback getRetryCallback();
}
