/*
 * Sends each request through one of two network implementations, preferring the SPDY-capable one
 * and falling back to plain HTTP. asyncSend attaches DNS info to the request. It goes straight to
 * HTTP when DegradeHelper reports the host degraded or unsupported, when a proxy is active, or
 * when SPDY is switched off. Otherwise sendBySpdy wraps the listener so that a negative response
 * code calls degrade, which records the error and resends the same request over HTTP. The
 * FutureResult returned to the caller is shared with that listener, so a fallback swaps its
 * delegate to the HTTP future and callers keep waiting on the live request.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.RemoteException;
import android.webkit.URLUtil;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.anet.ANetworkDelegate;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.HttpNetworkDelegate;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyErrorCache;
import anetwork.channel.session.SessionUtil;
import anetwork.channel.util.CommonNetworkListener;
import anetwork.channel.util.URLUtils;

import mtopsdk.common.util.TBSdkLog;

/**
 * 支持降级策略的RemoteNetwork Delegate
 * - 本Delegate内部可以切换network实现
 * - 实现基于spdy到http的降级
 * 
 */
public class DegradableNetworkDelegate extends RemoteNetwork.Stub {

    /** 本地Log TAG */
    protected static final String TAG = "ANet.DegradableNetworkDegate";


    /** 所有Network实现 */
    RemoteNetwork.Stub[] networks = new RemoteNetwork.Stub[2];


    /**
     * @param context Context
     */
    public DegradableNetworkDelegate(Context context) {
        // Slot 0 must hold the HTTP implementation and slot 1 the ANetwork one, because
        // getHttpNetwork and getANetwork read these fixed indexes.
        networks[0] = new HttpNetworkDelegate(context);
        networks[1] = new ANetworkDelegate(context);
    }

    /**
     * 降级
     * 
     * @param errorCode 降级发生的错误码
     * @param host Host
     * @param ip IP
     * @param port 端口
     * @param request ParcelableRequest
     * @param listener ParcelableNetworkListener
     * @param futureResult RemoteFuture实现
     * @return 是否降级.
     */
    final boolean degrade(int errorCode, String host, String ip, int port, final ParcelableRequest request,
                          final ParcelableNetworkListener listener, final FutureResult futureResult) {
        // The flag starts false, so the block below always runs and degrade always returns true;
        // that value becomes the SPDY proxy listener's onResponseCode result.
        boolean finished = false;
        final String url = String.valueOf(request.getURL());
        TBSdkLog.i(TAG, request.getSeqNo(), "执行降级逻辑，errorCode=" + errorCode + ", ip=" + ip + ", port=" + port + ", url=" + url);

        if(!finished) {
            boolean isHttps = URLUtil.isHttpsUrl(request.getURL().toString());
            // Records the SPDY error code against the host before the HTTP retry is started.
            SpdyErrorCache.setError(host, errorCode);
            degradeSpdyToHttp(request, listener, futureResult, host, ip, port, isHttps, errorCode);
            finished = true;
        }

        return finished;
    }

    /**
     * Spdy降级到Http; 根据spdy降级错误码是否直接降级进行HTTP重试
     * @param request ParcelableRequest
     * @param listener ParcelableNetworkListener
     * @param futureResult RemoteFuture实现
     * @param host Host
     * @param ip IP
     * @param port 端口
     * @param isHttps 是否为Https
     * @param errorCode SPDY请求错误码
     */
    private void degradeSpdyToHttp(ParcelableRequest request, final ParcelableNetworkListener listener,
                                   final FutureResult futureResult, final String host, String ip, int port, final boolean isHttps,
                                   int errorCode) {
        TBSdkLog.i(TAG, request.getSeqNo() ,"SPDY => HTTP");
        //降级直接错误码判断
        boolean isDegradeDirect = (errorCode == -2030 || errorCode == -2031);
        // Codes -2030 and -2031 degrade directly. The host is counted once in the degrade cache,
        // and the global switch is turned on. While the switch stays on, isHostDegraded reports
        // every host as degraded.
        if(isDegradeDirect) {
            TBSdkLog.i(TAG, "SPDY直接降级，不允许恢复");
            DegradeHelper.saveSpdyDegradeCache(host);
            DegradeHelper.setSpdyDegradeSwitch(true);
        }
        //加入降级标识
        request.setIsRequestDegrade(true);
        // For other codes, the host is counted only when the HTTP retry gets a non-negative
        // response code. For example, five such successful retries reach DEGRADE_THRESHOLD, and
        // the host then always goes over HTTP. A direct degrade passes the caller's listener
        // unwrapped, since the host was already counted above.
        ParcelableFuture future = sendByHttp(request, isDegradeDirect == false ? new CommonNetworkListener(listener) {
            @Override
            public boolean onResponseCode(int responseCode, ParcelableHeader header, ParcelableObject object) throws RemoteException {
                if(responseCode >= 0) {
                    TBSdkLog.i(TAG, "HTTP重试成功，降级");
                    DegradeHelper.saveSpdyDegradeCache(host);
                }
                return super.onResponseCode(responseCode, header, object);
            }
        } : listener);
        // Swaps the future inside the FutureResult the caller holds, so cancel and get act on the
        // HTTP request; the refresh flag makes a pending get wait again on it.
        futureResult.refreshDelegate(future);
    }

    /**
     * 获取ANetwork实现
     * @return ANetwork实现
     */
    private RemoteNetwork.Stub getANetwork() {
        return networks[1];
    }

    /**
     * 获取HTTP实现
     * @return HTTP实现
     */
    private RemoteNetwork.Stub getHttpNetwork() {
        return networks[0];
    }

    /**
     * 发送HTTP请求
     * @param request 请求参数 {@link anetwork.channel.aidl.ParcelableRequest}
     * @param listener 请求结果回调 {@link anetwork.channel.aidl.ParcelableNetworkListener}
     * @return 异步请求返回 
     */
    private ParcelableFuture sendByHttp(ParcelableRequest request, ParcelableNetworkListener listener) {
    	// Stays null if the HTTP asyncSend throws, and callers pass that null on unchanged.
    	ParcelableFuture future = null;
    	try {
    		future = getHttpNetwork().asyncSend(request, listener);
    	}catch(Throwable e) {
    		TBSdkLog.w(TAG, "http asyncSend failed:", e);
    	}
        
        return future;
    }

    /**
     * 优先采用SPDY方式发送请求
     * @param request 请求参数 {@link anetwork.channel.aidl.ParcelableRequest}
     * @param listener 请求结果回调 {@link anetwork.channel.aidl.ParcelableNetworkListener}
     * @param isHttps 当前请求是否是HTTPS类型
     * @return 可在降级后切换实现的FutureResult
     */
    private FutureResult sendBySpdy(ParcelableRequest request, final ParcelableNetworkListener listener, boolean isHttps) {
        TBSdkLog.i(TAG, request.getSeqNo(), "send request by SPDY. isSsl=" + isHttps);
        // Created without a delegate because the proxy listener below must capture it before the
        // SPDY future exists; setDelegate fills it once asyncSend returns.
        final FutureResult futureResult = new FutureResult(null);
        final ParcelableRequest finalRequest = request;
        // Negative codes are not forwarded to the caller. degrade resends over HTTP with the
        // caller's original listener, so the caller only sees the HTTP outcome; non-negative codes
        // pass straight through.
        ParcelableNetworkListener proxyListener = new CommonNetworkListener(listener) {
            @Override
            public boolean onResponseCode(int responseCode, ParcelableHeader header, ParcelableObject object) throws RemoteException {
                // SPDY请求失败时降级到HTTP重试
                if(responseCode < 0) {
                    // No IP is known here, so null is passed. The port comes from java.net.URL and
                    // is -1 when the URL has no explicit port.
                    return degrade(responseCode, finalRequest.getURL().getHost(), null, finalRequest.getURL().getPort(),
                            finalRequest, listener, futureResult);
                }
                return super.onResponseCode(responseCode, header, object);
            }
        };
        ParcelableFuture future = null;
        try{
        	// If this throws, the delegate is set to null and FutureResult.get returns null.
        	future = getANetwork().asyncSend(request, proxyListener);
        }catch(Throwable e) {
        	TBSdkLog.w(TAG, "[sendBySpdy]spdy asyncSend failed:", e);
        }
        futureResult.setDelegate(future);
        return futureResult;
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {
        boolean isHttps = URLUtils.isHttpsUrl(request.getURL().toString());
        // DNS info is looked up once, stored on the request, and reused to decide whether the host
        // supports SPDY.
        DnsMgr.DnsInfo dnsInfo = DnsMgr.getDnsInfo(request.getURL().getHost());
        request.setDnsInfo(dnsInfo);

        ParcelableFuture parcelableFuture = null;
        //如果spdy需要降级，则直接走http
        if(DegradeHelper.isSpdyNeedDegrade(request.getURL(), isHttps, dnsInfo)){
            TBSdkLog.i(TAG, "[asyncSend]SPDY to HTTP");
            parcelableFuture = sendByHttp(request, listener);
        }else if(NetworkStatusHelper.isProxy() || SessionUtil.getIsSpdyEnable() == false) {
            TBSdkLog.i(TAG, "[asyncSend]当前网络存在Proxy或spdy开关被关闭, 直接走HTTP");
            parcelableFuture = sendByHttp(request, listener);
        }else {
            parcelableFuture = sendBySpdy(request, listener, isHttps);
        }

        return parcelableFuture;
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) {
        NetworkResponse response = null;
        // A null listener means results are only available through the returned future.
        final ParcelableFuture future = asyncSend(request, null);
        try {
        	// Waits up to 20000 ms. A null future throws a NullPointerException, which the catch
        	// handles like any other exception, so the method returns null.
        	response = future.get(20000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

}
