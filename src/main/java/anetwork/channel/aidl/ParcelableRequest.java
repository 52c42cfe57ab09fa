/*
 * Wraps a caller's Request with values captured when the wrapper is built: the creation time and
 * NetworkStatusHelper's proxy and network types. Later reads therefore report the network as it
 * was at construction, not at send time. The degrade flag and DNS info are volatile and are set
 * later by the sender. The host degrade check is not cached and asks DegradeHelper on each call.
 */
package anetwork.channel.aidl;

import anetwork.channel.Request;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.NetworkStatusHelper;

import java.net.URL;

/**
 * A request as the networks send it: the caller's request, when it was made, the network it was
 * made on, whether it was resent over HTTP after a SPDY failure, and its host's DNS info.
 */
public class ParcelableRequest {

    public final long reqStartTime = System.currentTimeMillis();
    private final Request request;
    private final String proxyType = NetworkStatusHelper.getProxyType();
    private final String netType = NetworkStatusHelper.getStatus().getType();
    private volatile boolean isRequestDegrade;
    private volatile DnsMgr.DnsInfo dnsInfo;

    /**
     * A null request is accepted here and fails only on the first URL or seqNo read.
     */
    public ParcelableRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * Delegates to the wrapped request every time, so a URL changed on that request later shows up
     * here.
     */
    public URL getURL() {
        return request.getURL();
    }

    public String getSeqNo() {
        return request.getSeqNo();
    }

    public boolean getIsRequestDegrade() {
        return isRequestDegrade;
    }

    public void setIsRequestDegrade(boolean isRequestDegrade) {
        this.isRequestDegrade = isRequestDegrade;
    }

    /** Whether SPDY is off for the request's host. */
    public boolean getIsHostDegrade() {
        return DegradeHelper.isHostDegraded(getURL());
    }

    public DnsMgr.DnsInfo getDnsInfo() {
        return dnsInfo;
    }

    public void setDnsInfo(DnsMgr.DnsInfo dnsInfo) {
        this.dnsInfo = dnsInfo;
    }

    public String getProxyType() {
        return proxyType;
    }

    public String getNetType() {
        return netType;
    }
}
