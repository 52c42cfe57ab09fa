/*
 * Wraps a ParcelableRequest with the state each attempt needs: the current URL, its DNS info, the
 * IP-or-name choice, and counters for retries and redirects. Getters fall back to fixed defaults
 * when there is no request: GET, no headers, zero timeouts, and no retries or redirects.
 * ConnectionHelper reads it to build each attempt and changes it as it goes, calling updateRequest
 * on a redirect and setIpRequest(false) after an IP attempt fails. writeBackStaticsState copies
 * the counters into the statistics, and the body is read from its handler only once and then
 * cached.
 */
package anetwork.channel.entity;

import anetwork.channel.IBodyHandler;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.anet.ACallback;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.ssl.SslCertcbImpl;
import anetwork.channel.statist.StatisticData;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import mtopsdk.common.util.StringUtils;
import mtopsdk.xstate.AppState;

import org.android.spdy.SslCertcb;
import org.apache.http.Header;

/**
 * One request as a protocol sends it: its URL (which a redirect moves), its host's DNS info, and
 * how many retries and redirects it has had against how many its request allows. A request with a
 * host the DNS info knows goes to the host's IP: over SPDY to its SPDY port, over HTTP to the
 * URL's port, until setIpRequest(false) sends it by host name.
 */
public class RequestConfig {

    /**
     * Protocol codes. getConnType maps every code except PROTOCOL_HTTP, ACCS included, to SPDY,
     * while getIpUrl uses the SPDY ports only for PROTOCOL_SPDY_3.
     */
    public static final int PROTOCOL_HTTP = 0;
    public static final int PROTOCOL_SPDY_3 = 1;
    public static final int PROTOCOL_ACCS = 2;
    /**
     * The cap isAllowRedirect checks: redirectTimes from 0 to 9 still allows one more redirect, so
     * at most 10 are followed.
     */
    private static final int MAX_REDIRECT_TIMES = 10;

    private final ParcelableRequest request;
    private final int protocol;
    private URL origUrl;
    private DnsMgr.DnsInfo dnsInfo;
    /**
     * The starting IP-or-name choice comes from the global network status when the config is
     * built; a failed IP attempt clears it for this config only.
     */
    private boolean isIpRequest = NetworkStatusHelper.isIpRequest();
    private int retryTimes;
    private int redirectTimes;
    private byte[] requestBody;
    private boolean isBodyRead;

    /**
     * @param request null for a request built here, whose URL setOrigUrl gives
     */
    public RequestConfig(ParcelableRequest request, int protocol) {
        this.request = request;
        this.protocol = protocol;
        if (request != null) {
            origUrl = request.getURL();
            // DNS info attached to the request takes precedence; otherwise it is looked up by the
            // URL's host.
            dnsInfo = request.getDnsInfo() != null ? request.getDnsInfo() : DnsMgr.getDnsInfo(getHost());
        }
    }

    public ParcelableRequest getRequest() {
        return request;
    }

    public URL getOrigUrl() {
        return origUrl;
    }

    public void setOrigUrl(URL url) {
        origUrl = url;
        // Moving the URL always replaces the DNS info with a lookup for the new host, which drops
        // any info the request carried; isIpRequest stays as it was.
        dnsInfo = DnsMgr.getDnsInfo(url.getHost());
    }

    /** The request goes on to url (a redirect's target). */
    public void updateRequest(URL url) {
        setOrigUrl(url);
    }

    public String getHost() {
        return origUrl == null ? null : origUrl.getHost();
    }

    public boolean isSsl() {
        return origUrl != null && "https".equalsIgnoreCase(origUrl.getProtocol());
    }

    public DnsMgr.DnsInfo getDnsInfo() {
        return dnsInfo;
    }

    public String getHostIp() {
        return dnsInfo == null ? null : dnsInfo.ip;
    }

    public void setIpRequest(boolean isIpRequest) {
        this.isIpRequest = isIpRequest;
    }

    /** The URL with the host's IP in place of its name, or null when the request goes by name. */
    public URL getIpUrl() {
        // The request goes by name when there is no DNS info, when it has been switched to names,
        // or when the IP is blank.
        if (dnsInfo == null || !isIpRequest || StringUtils.isBlank(dnsInfo.ip)) {
            return null;
        }
        int port;
        // SPDY always takes the DNS SPDY port. HTTP keeps an explicit URL port and falls back to
        // the DNS HTTP ports only without one. For example, an https URL with no port sent over
        // HTTP takes httpSslPort, while one with port 8443 keeps 8443.
        if (protocol == PROTOCOL_SPDY_3) {
            port = isSsl() ? dnsInfo.spdySslPort : dnsInfo.spdyPort;
        } else {
            port = origUrl.getPort() > 0 ? origUrl.getPort() : (isSsl() ? dnsInfo.httpSslPort : dnsInfo.httpPort);
        }
        try {
            // A zero or negative port gives no IP URL, so the request goes by name; getFile keeps
            // the path and the query.
            return port > 0 ? new URL(origUrl.getProtocol(), dnsInfo.ip, port, origUrl.getFile()) : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** The port the request connects to. */
    public int getIntPort() {
        // Needs origUrl set. For example, an https URL with no port and no IP URL gets -1 from
        // getPort, so the scheme default, 443, is returned.
        URL ipUrl = getIpUrl();
        URL url = ipUrl != null ? ipUrl : origUrl;
        return url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
    }

    public String getPort() {
        return String.valueOf(getIntPort());
    }

    public String getSeqNo() {
        return request == null ? null : request.getSeqNo();
    }

    public String getMethod() {
        return request == null ? "GET" : request.getRequest().getMethod();
    }

    public List<Header> getHeaders() {
        List<Header> headers = request == null ? null : request.getRequest().getHeaders();
        return headers == null ? Collections.<Header>emptyList() : headers;
    }

    public String getUserAgent() {
        for (Header header : getHeaders()) {
            if ("User-Agent".equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }

    /** The body the request's body handler hands out, read once; null without one. */
    public synchronized byte[] getRequestBody() {
        // Synchronized, so concurrent first calls read the handler only once. The body is read in
        // 1024-byte pieces until the handler reports completion. isBodyRead is set even when there
        // is no handler, so every later call returns the cached value, possibly null, without
        // touching the handler.
        IBodyHandler handler = request == null ? null : request.getRequest().getBodyHandler();
        if (!isBodyRead && handler != null) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (!handler.isCompleted()) {
                body.write(buffer, 0, handler.read(buffer));
            }
            requestBody = body.toByteArray();
        }
        isBodyRead = true;
        return requestBody;
    }

    public byte[] getClonedRequestBody() {
        byte[] body = getRequestBody();
        // Each caller gets its own copy, so changes never reach the cached body.
        return body == null ? null : body.clone();
    }

    public long getPostSize() {
        byte[] body = getRequestBody();
        // Asking for the size triggers the one-time body read.
        return body == null ? 0 : body.length;
    }

    public int getConnectTimeout() {
        return request == null ? 0 : request.getRequest().getConnectTimeout();
    }

    public int getReadTimeout() {
        return request == null ? 0 : request.getRequest().getReadTimeout();
    }

    public int getBizId() {
        return request == null ? 0 : request.getRequest().getBizId();
    }

    /** 1 when the app is in the background, else 0. */
    public int getBackground() {
        // Read on each call, not fixed when the config is built.
        return AppState.isAppBackground() ? 1 : 0;
    }

    public ConnTypeEnum getConnType() {
        return protocol == PROTOCOL_HTTP ? ConnTypeEnum.HTTP : ConnTypeEnum.SPDY;
    }

    public int getCurrentRetryTimes() {
        return retryTimes;
    }

    public void increaseRetryTime() {
        retryTimes++;
    }

    public boolean isAllowRetry() {
        // For example, with getRetryTime() of 2, retries are allowed while retryTimes is 0 or 1;
        // without a request there are none.
        return request != null && retryTimes < request.getRequest().getRetryTime();
    }

    public boolean getFollowRedirects() {
        return request != null && request.getRequest().getFollowRedirects();
    }

    public int getCurrentRedirectTimes() {
        return redirectTimes;
    }

    public void increaseRedirectTime() {
        redirectTimes++;
    }

    public boolean isAllowRedirect() {
        // The request must ask to follow redirects, and fewer than MAX_REDIRECT_TIMES may have
        // happened so far.
        return getFollowRedirects() && redirectTimes < MAX_REDIRECT_TIMES;
    }

    public void writeBackStaticsState(StatisticData statisticData) {
        statisticData.retryTime = retryTimes;
        statisticData.redirectTime = redirectTimes;
    }

    /** The TLS callbacks of an https request over SPDY, or null. */
    public SslCertcb getSslContext(ACallback callback) {
        // A plain http URL gets null; without a request, SslCertcbImpl is given a null SSL
        // callback.
        return isSsl() ? new SslCertcbImpl(request == null ? null : request.getRequest().getSslCallback(), callback) : null;
    }
}
