/*
 * syncApiCall runs its steps in a fixed order: offline check, gateway lookup, choice of route, URL
 * and request build, dispatch counting, send, and reading the answer; each early exit returns a
 * response made by networkError. The constructor fills a missing signing app key from the SDK's
 * global config before any call. Route state lives outside this class: the global dispatch config
 * and switch decide ACCS, and DispatchConfigManager receives every counted call's result and
 * answer headers.
 */
package mtopsdk.mtop;

import android.content.Context;
import android.net.Uri;

import anetwork.channel.Response;
import anetwork.channel.accs.AccsDelegate;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.dispatch.DispatchConfig;
import mtopsdk.mtop.dispatch.DispatchConfigManager;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.network.DefaultBodyHandlerImpl;
import mtopsdk.mtop.offline.OfflineHelper;
import mtopsdk.mtop.offline.OfflineRequestManager;

/**
 * Sends one API call through the network SDK to the gateway ({@link Mtop#getGatewayUrl()}), or, while
 * the switch is open and the runtime dispatch config names an access server (ASERVER) and is not
 * degraded, over ACCS to that config's domain in place of the gateway's host:
 * a POST to {@code <gateway>?api=<name>&v=<version>&appKey=<key>&t=<seconds>[&ttid=<ttid>]} with the
 * request's headers and the form body {@code data=<the data JSON>} (UTF-8). Every call is counted
 * for the dispatch statistics, a call without a good answer (none, or an HTTP status other than
 * 200) as a failure, and each answer's dispatch config header is heard. With no network, a call of an
 * API marked offline is queued to be sent when the network returns, and ends as a network error.
 */
public class MtopProxy extends MtopProxyBase {

    private static final String TAG = "mtopsdk.MtopProxy";

    public MtopProxy(MtopRequest mtopRequest, MtopNetworkProp property) {
        super(mtopRequest, property);
        // Only a null key is replaced; a key the caller set stays.
        if (property.mtopSignAppkey == null) {
            property.mtopSignAppkey = SDKConfig.getInstance().getGlobalAppKey();
        }
    }

    /** Sends the call on the calling thread and waits for its answer. */
    public MtopResponse syncApiCall() {
        // Checked before anything else, so a queued offline call is never counted in the dispatch
        // totals.
        if (OfflineHelper.isNeedOffline(this)) {
            OfflineRequestManager.getInstance().addOfflineRequest(this);
            return networkError();
        }
        String gateway = Mtop.getGatewayUrl();
        // With no gateway set, the call fails as a network error without being counted.
        if (gateway == null) {
            TBSdkLog.w(TAG, stat.getSeqNo(), "no gateway set (system property " + Mtop.GATEWAY_PROPERTY + ")");
            return networkError();
        }
        Uri gatewayUri = Uri.parse(gateway);
        DispatchConfig dispatchConfig = SDKConfig.getInstance().getGlobalDispatchConfig();
        boolean overAccs = SwitchConfig.getInstance().isGlobalAccsDispatchOpen() && dispatchConfig != null
                && dispatchConfig.domainType == DispatchConfig.DomainTypeEnum.ASERVER && !dispatchConfig.degraded;
        Uri.Builder url = gatewayUri.buildUpon();
        if (overAccs) {
            // Only the host is swapped and the gateway's port kept: port 8443 and domain "d" give
            // "d:8443", no port gives "d"; scheme and path stay the gateway's.
            url.encodedAuthority(gatewayUri.getPort() < 0 ? dispatchConfig.domain : dispatchConfig.domain + ":" + gatewayUri.getPort());
        }
        url.appendQueryParameter("api", mtopRequest.getApiName())
                .appendQueryParameter("v", mtopRequest.getVersion())
                .appendQueryParameter("appKey", SDKConfig.getInstance().getGlobalAppKey())
                .appendQueryParameter("t", String.valueOf(System.currentTimeMillis() / 1000));
        if (StringUtils.isNotBlank(property.ttid)) {
            url.appendQueryParameter("ttid", property.ttid);
        }
        RequestImpl request = new RequestImpl(url.build().toString());
        request.setSeqNo(stat.getSeqNo());
        request.setMethod("POST");
        request.setConnectTimeout(property.connTimeout);
        // Declares the form encoding that the body built below uses.
        request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        for (Map.Entry<String, String> header : property.requestHeaders.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        try {
            // The JSON is URL-encoded as one form field, so characters such as & and = in it can't
            // split the body; UTF-8 is always supported by Java, so the catch is not expected to
            // run.
            request.setBodyHandler(new DefaultBodyHandlerImpl(("data=" + URLEncoder.encode(mtopRequest.getData(), "UTF-8")).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // Counted before the send, so every attempt that gets this far is in the total whatever
        // its outcome.
        DispatchConfigManager.countTotal();
        Context context = SDKConfig.getInstance().getGlobalContext();
        Response response = overAccs ? new AccsDelegate(context).syncSend(new ParcelableRequest(request))
                : new DegradableNetwork(context).syncSend(request, null);
        // No answer is counted as -1 and a negative status as itself; both end as a network error
        // without their headers being read.
        if (response == null || response.getStatusCode() < 0) {
            DispatchConfigManager.countFailAndDegradeDispatch(response == null ? -1 : response.getStatusCode());
            return networkError();
        }
        // A non-200 answer is counted as a failure but still returned below with its status,
        // headers and body, and its headers are still parsed.
        if (response.getStatusCode() != 200) {
            DispatchConfigManager.countFailAndDegradeDispatch(response.getStatusCode());
        }
        DispatchConfigManager.parseDispatchConfigHeader(response.getConnHeadFields(), this);
        return new MtopResponse(response.getStatusCode(), response.getConnHeadFields(), response.getBytedata());
    }

    private MtopResponse networkError() {
        // Carries the API name, version and network error code, so callers can tell which call
        // failed.
        MtopResponse response = new MtopResponse();
        response.setApi(mtopRequest.getApiName());
        response.setV(mtopRequest.getVersion());
        response.setRetCode(MtopResponse.NETWORK_ERROR);
        response.setRetMsg("网络错误");
        return response;
    }
}
