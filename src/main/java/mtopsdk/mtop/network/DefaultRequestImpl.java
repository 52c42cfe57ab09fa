/*
 * Mutable holder for one request's settings, implementing the channel Request interface: setters
 * store the values as given and getters return them unchanged, with GET and utf-8 as defaults.
 * Headers live in one list created on first use: addHeader appends, so duplicate names are
 * allowed; setHeader replaces the first entry whose name matches case-insensitively or appends;
 * getHeaders(key) filters by name case-insensitively. The heart interval and the retry callback
 * are fixed answers rather than stored values.
 */
package mtopsdk.mtop.network;

import anetwork.channel.IBodyHandler;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.persistent.IRetryCallback;
import anetwork.channel.ssl.ISslCallback;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHeader;

/**
 * @see Request
 */
@Deprecated
public class DefaultRequestImpl implements Request {

    private String seqNo; // 序列号
    private String method   = "GET"; // 默认使用Get
    private String charset  = "utf-8"; // 默认使用UTF-8字符集
    private int connectTimeout;
    private int readTimeout;
    /**
     * The URI and URL are kept separately. Each constructor sets only one of them, and the other
     * stays null unless its setter is called.
     */
    @Deprecated
    private URI uri;
    private URL url;
    /** 重试次数 **/
    private int retryTime;
    /** SSL Callback **/
    private ISslCallback sslCallback = null;

    /**
     * Defaults to false, so redirects are not followed unless setFollowRedirects(true) is called.
     */
    private boolean isRedirect;

    private int           bizId;

    private List<Param>   params;

    /**
     * Stays null until addHeader or setHeader creates it, or setHeaders assigns it, so
     * getHeaders() can return null.
     */
    private List<Header>  headers;

    private ProtocolVersion version;

    /**
     * Null until setBodyHandler is called.
     */
    private IBodyHandler     bodyHandler = null;
    /** 是否尝试使用spdy,true：使用spdy false:不使用spdy **/
    private boolean trySpdy;

    @Deprecated
    public DefaultRequestImpl(URI uri){
        this.uri = uri;
    }

    public DefaultRequestImpl(URL url){
        this.url = url;
    }

    /**
     * Leaves both the URL and the URI null.
     */
    public DefaultRequestImpl(){

    }

    @Override
    public void addHeader(String key, String value) {
        // A header with a null key or value is dropped silently. No duplicate check is made, so
        // adding the same name twice gives two entries.
        if (key != null && value != null) {
            if (headers == null) {
                headers = new ArrayList<Header>();
            }

            BasicHeader header = new BasicHeader(key, value);
            headers.add(header);
        }
    }

    @Override
    public int getBizId() {
        return bizId;
    }

    @Override
    public String getCharset() {
        return charset;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public boolean getFollowRedirects() {
        return isRedirect;
    }

    @Override
    public List<Header> getHeaders() {
        // Returns the stored list itself, so changes a caller makes to it alter this request's
        // headers.
        return headers;
    }

    @Override
    public Header[] getHeaders(String key) {
        // The result is null when the key is null, when there are no headers or when nothing
        // matches, never an empty array.
        Header[] header = null;

        if (key != null) {
            ArrayList<Header> headerList = new ArrayList<Header>();

            if (headers != null) {
                for (int i = 0; i < headers.size(); i++) {
                    // Names are compared case-insensitively, so "content-type" matches a stored
                    // "Content-Type".
                    if (headers.get(i).getName().equalsIgnoreCase(key)) {
                        headerList.add(headers.get(i));
                    }
                }

                if (headerList.size() > 0) {
                    header = new Header[headerList.size()];
                    headerList.toArray(header);
                } else {
                    header = null;
                }
            } else {
                header = null;
            }
        }

        return header;
    }

    @Override
    public long getHeartInterval() {
        // Always 0; no heart interval is stored.
        return 0;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public List<Param> getParams() {
        return params;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return version;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public int getRetryTime() {
        return retryTime;
    }

    @Override
    public String getSeqNo() {
        return seqNo;
    }

    @Override
    public ISslCallback getSslCallback() {
        return this.sslCallback;
    }

    @Override
    @Deprecated
    public URI getURI() {
        return uri;
    }

    @Override
    public URL getURL() {
        return url;
    }


    @Override
    public void removeHeader(Header header) {
        if (headers != null) {
            // Removes the first element equal to the given header; nothing happens when no headers
            // exist yet.
            headers.remove(header);
        }
    }

    @Override
    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    @Override
    public void setFollowRedirects(boolean redirected) {
        this.isRedirect = redirected;
    }

    @Override
    public void setHeader(Header header) {
        // A null header is ignored.
        if (header != null) {

            if (headers == null) {
                headers = new ArrayList<Header>();
            }

            int i = 0;

            for (; i < headers.size(); i++) {
                String key = headers.get(i).getName();

                // Only the first header with a matching name is replaced. Any later entries with
                // the same name, added through addHeader, stay in the list.
                if (header.getName().equalsIgnoreCase(key)) {
                    headers.set(i, header);
                    break;
                }
            }

            // no header with that name yet: append it
            if (i >= headers.size()) {
                headers.add(header);
            }
        }
    }

    @Override
    public void setHeaders(List<Header> headers) {
        // Stores the caller's list as is, so later addHeader and setHeader calls change that same
        // list.
        this.headers = headers;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void setParams(List<Param> params) {
        this.params = params;
    }

    @Override
    public void setProtocolVersion(ProtocolVersion version) {
        this.version = version;
    }

    @Override
    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    @Override
    public void setRetryTime(int times) {
        this.retryTime = times;
    }

    @Override
    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    @Override
    public void setSslCallback(ISslCallback sslCallback) {
        this.sslCallback = sslCallback;
    }

    @Override
    @Deprecated
    public void setUri(URI uri) {
        this.uri = uri;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    @Override
    public IBodyHandler getBodyHandler() {
        return this.bodyHandler;
    }

    @Override
    public void setBodyHandler(IBodyHandler bodyHandler) {
        this.bodyHandler = bodyHandler;
    }

    public boolean isTrySpdy() {
        return this.trySpdy;
    }

    public void setTrySpdy(boolean isTrySpdy) {
        this.trySpdy = isTrySpdy;
    }


    @Override
    @Deprecated
    public IRetryCallback getRetryCallback() {
        // Always null; no retry callback is stored.
        return null;
    }
}
