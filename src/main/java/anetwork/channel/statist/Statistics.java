/*
 * Gathers per-request timing, size and error data into one StatisticData as the network layer
 * fires lifecycle callbacks, then reports it to AppMonitor, StatReporter, traffic stats,
 * MonitorDelegate and NetworkStat. Timestamps are wall-clock milliseconds recorded by onStarted,
 * onDnsed, onConnected, onDataFirstReceived, onPosted, onResponseCode and onFinish, and durations
 * are differences between them, so onStarted is expected first. onFinish closes the request by
 * deriving the remaining fields and committing either a performance stat or an exception event. A
 * separate trace path copies request and response headers and bodies into a TraceRecord and
 * uploads it through onTrace. The AppMonitor schema is registered once per process behind a static
 * flag and lock.
 */
package anetwork.channel.statist;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.MonitorDelegate;
import anetwork.channel.policy.SpdyErrorCache;
import anetwork.channel.stat.NetworkStat;
import anetwork.channel.trace.TraceConfig;
import anetwork.channel.trace.TraceRecord;
import anetwork.channel.trace.TraceUtils;
import anetwork.channel.traffic.TrafficStatsManager;
import anetwork.channel.util.URLUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.stat.report.StatReporter;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SuperviseData;
import org.apache.http.Header;

/**
 * 统计管理类
 */
public class Statistics {

    private String TAG = "ANet.Statistics";

    protected ConnTypeEnum connType = ConnTypeEnum.HTTP;

    /**
     * Taken from the parcelable request's reqStartTime when there is one, so oneWayTime_ANet also
     * covers time spent before this object started timing.
     */
    protected long aNetStartTime; // ANetWork的开始时间

    /**
     * Zero means onStarted has not run yet; onDataFinished and onFinish test this and call
     * onStarted themselves.
     */
    protected long mStartTime = 0;

    /**
     * onStarted sets all of these to mStartTime, so a stage whose callback never fires yields a
     * zero duration instead of a difference from the epoch.
     */
    protected long mDnsedTime, mConnectTime, mResponseCodeTime, mFirstDataTime, mFinishTime;

    /**
     * Filled from the native SuperviseData in onStaticsDataReceived; onPosted also sets the end
     * time on the plain HTTP path.
     */
    protected long mSendBeginTime, mSendEndTime;

    /**
     * Set by onConnected and onSessionConnected, cleared by onDisConnectioned.
     */
    protected boolean isTcpConnected = false;

    /**
     * Created in the constructor; getStatisticData returns this same live object, so callers see
     * later updates.
     */
    private StatisticData statData = null;

    private RequestConfig mConfig;

    private String seqNo;

    /**
     * Null unless tracing was on at construction; every trace method goes through
     * TraceUtils.isNeedTrace before touching it.
     */
    private TraceRecord traceRecord = null;

    /**
     * Process-wide: volatile so the unlocked check in commitNetworkStats sees a registration done
     * on another thread.
     */
    private static volatile boolean isAppMonitorRegistered = false;

    private static Lock registerLock = new ReentrantLock();

    /**
     * 构造
     */
    public Statistics(RequestConfig config) {
        this.mConfig = config;
        this.connType = config.getConnType();
        statData = new StatisticData(config);// 初始化统计数据
        // The trace switch is read once here, so turning tracing on or off later does not affect
        // requests already in flight.
        if (TraceConfig.getInstance().isTraceOpen()) {
            traceRecord = new TraceRecord();
        }
    }

    /**
     * 打包网络相关参数
     */
    private void commitNetworkStats(ApiInfo apiInfo) {

        // Fast unlocked check; registerNetworkStatsAppMonitor rechecks under the lock so the
        // schema is registered only once.
        if (!isAppMonitorRegistered) {

            registerNetworkStatsAppMonitor();
        }

        try {
            ParcelableRequest pRequest = mConfig.getRequest();

            Map<String, String> dimensionMap = new HashMap<String, String>();

            dimensionMap.put("host", statData.host);
            dimensionMap.put("ip", apiInfo.ip);
            dimensionMap.put("port", apiInfo.port);
            dimensionMap.put("isSSL", statData.isSSL ? "1" : "0");
            // A blank proxy type counts as no proxy, giving "0".
            dimensionMap.put("isIPProxy", StringUtils.isBlank(pRequest.getProxyType()) ? "0" : "1");
            dimensionMap.put("proxyType", pRequest.getProxyType());
            dimensionMap.put("isDNS", mConfig.getDnsInfo() == null ? "0" : "1");
            dimensionMap.put("protocolType", String.valueOf(connType));
            // A degraded request counts one extra attempt, e.g. current retry count 1 with request
            // degrade reports "2".
            dimensionMap.put("retryTimes", String.valueOf(pRequest.getIsRequestDegrade() ? (mConfig.getCurrentRetryTimes()+1) : mConfig.getCurrentRetryTimes()));
            dimensionMap.put("isDemote", pRequest.getIsHostDegrade() ? "1" : "0");
            // "1" only when onSessionConnected recorded a positive tcpLinkDate for this request.
            dimensionMap.put("isCreateConn", statData.tcpLinkDate > 0 ? "1" : "0");
            dimensionMap.put("netType", pRequest.getNetType());
            DimensionValueSet dimensionValues = DimensionValueSet.create();
            dimensionValues.setMap(dimensionMap);

            MeasureValueSet measureValues = MeasureValueSet.create();

            // Measure and dimension names must match those registered in
            // registerNetworkStatsAppMonitor under the same module and point.
            measureValues.setValue("oneWayTime", statData.oneWayTime_AEngine);
            measureValues.setValue("firstDataTime", statData.firstDataTime);
            measureValues.setValue("sendBeforeTime", statData.spdyWaitTime);
            measureValues.setValue("sendDataTime", statData.postBodyTime);
            measureValues.setValue("sendDataSize", statData.sendSize);
            measureValues.setValue("recDataTime", statData.recDataTime);
            measureValues.setValue("recDataSize", statData.totalSize);
            measureValues.setValue("serverRT", statData.serverRT);
            measureValues.setValue("tcpLinkDate", statData.tcpLinkDate);

            AppMonitor.Stat.commit("networkPrefer", "network", dimensionValues, measureValues);

        } catch (Throwable e) {

            // Any failure is only logged, so statistics never throw into the request path.
            TBSdkLog.e(TAG, "[commitNetworkStats] commit NetworkStats appmonitor error ---" + e.toString());
        }
    }

    /**
     * 参数commit 是否上传
     */
    private void commitReqStatData(boolean commit) {
        // Clamped to 0 when onDnsed did not run after onStarted; e.g. start 1000 and DNS done at
        // 1040 gives 40.
        statData.dnsTime = (int) (mDnsedTime > mStartTime ? (mDnsedTime - mStartTime) : 0);
        statData.tcpConnTime = statData.tcpLinkDate;
        // Example: reqStartTime 900, mStartTime 1000, finish 1500 gives oneWayTime_ANet 600 and
        // oneWayTime_AEngine 500.
        statData.oneWayTime_ANet = mFinishTime - aNetStartTime;
        statData.oneWayTime_AEngine = mFinishTime - mStartTime;
        ApiInfo apiInfo = ApiInfo.getApiInfo(mConfig);
        statData.ip_port = apiInfo.ip_port;
        statData.api_v = apiInfo.getApiKey();
        if (commit) {
            // Success sends the performance stat; failure instead sends exception event 65114 with
            // the HTTP result code as its error code.
            if (statData.isRequestSuccess) {
                commitNetworkStats(apiInfo);
            } else {
                String args = null;
                String errorCode = null;
                String modulePoint = null;
                Map<String, String> dimensionMap = null;
                try {
                    ParcelableRequest pRequest = mConfig.getRequest();
                    errorCode = String.valueOf(statData.resultCode);
                    modulePoint = "rt";
                    args = statData.host;
                    dimensionMap = new HashMap<String, String>();
                    dimensionMap.put("errorMsg", "request fail");
                    // Authority plus path only, so the scheme and query string are left out of the
                    // reported URL.
                    dimensionMap.put("URL", mConfig.getOrigUrl().getAuthority() + mConfig.getOrigUrl().getPath());

                    dimensionMap.put("ip", apiInfo.ip);
                    dimensionMap.put("port", apiInfo.port);
                    dimensionMap.put("isSSL", statData.isSSL ? "1" : "0");
                    dimensionMap.put("isIPProxy", StringUtils.isBlank(pRequest.getProxyType()) ? "0" : "1");
                    dimensionMap.put("proxyType", pRequest.getProxyType());
                    dimensionMap.put("netType", pRequest.getNetType());
                    dimensionMap.put("isDNS", mConfig.getDnsInfo() == null ? "0" : "1");
                    dimensionMap.put("protocolType", String.valueOf(connType));
                    StatReporter.commitEvent("Page_Net_Exception", 65114, errorCode, modulePoint, args, dimensionMap);
                } catch (Throwable e) {
                    // If the failure happened early, errorCode, args or the map may still be null
                    // in this formatted log line.
                    TBSdkLog.w(TAG, seqNo,
                            "[commitReqStatData]" + StatReporter.formatEvent(65114, errorCode, modulePoint, args, dimensionMap), e);
                }
            }
        }

    }

    /**
     * 统计流量
     */
    private void onTrafficStatsReport() {
        // Traffic is sent plus received bytes, credited to the config's bizId, background flag and
        // host.
        long totalflow = statData.sendSize + statData.totalSize;
        TrafficStatsManager.addAndGet(mConfig.getBizId(), mConfig.getBackground(), mConfig.getHost(), totalflow);
        TrafficStatsManager.count();
    }

    /**
     * 注册统计（大盘单独统计）
     */
    private void registerNetworkStatsAppMonitor() {
        // Lock, then recheck the flag, so two threads committing their first stats at the same
        // time register the schema once.
        registerLock.lock();
        try {
            TBSdkLog.i(TAG, seqNo, "[registerNetworkStatsAppMonitor]register NetworkStats AppMonitor executed.");
            if (!isAppMonitorRegistered) {
                DimensionSet dimensions = DimensionSet.create();
                dimensions.addDimension("host");
                dimensions.addDimension("ip");
                dimensions.addDimension("port");
                dimensions.addDimension("isSSL");
                dimensions.addDimension("isIPProxy");
                dimensions.addDimension("proxyType");
                dimensions.addDimension("isDNS");
                dimensions.addDimension("protocolType");
                dimensions.addDimension("retryTimes");
                dimensions.addDimension("isDemote");
                dimensions.addDimension("isCreateConn");
                dimensions.addDimension("netType");

                MeasureSet measures = MeasureSet.create();
                measures.addMeasure("oneWayTime");
                measures.addMeasure("firstDataTime");
                measures.addMeasure("sendBeforeTime");
                measures.addMeasure("sendDataTime");
                measures.addMeasure("sendDataSize");
                measures.addMeasure("recDataTime");
                measures.addMeasure("recDataSize");
                measures.addMeasure("serverRT");
                measures.addMeasure("tcpLinkDate");

                AppMonitor.register("networkPrefer", "network", measures, dimensions);
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG, seqNo, "[registerNetworkStatsAppMonitor] register NetworkStats appmonitor error ---"
                    + e.toString());
        } finally {
            // Set in finally, so a registration that threw is not retried; later commits go ahead
            // without it.
            isAppMonitorRegistered = true;
            registerLock.unlock();
        }
    }

    /**
     * release Trace ResponseBody stream
     */
    public void concludeTraceResponse(ByteArrayOutputStream traceStream) {
        // A null stream means tracing was off when createResponseTraceStream ran; then nothing is
        // captured and onTrace is not called.
        if (traceStream != null) {
            try {
                // Inner block captures and closes the body, outer block catches a failed close;
                // onTrace below runs whichever of them fails.
                try {
                    traceStream.flush();
                    //trace clone response body
                    onTraceResponseBody(traceStream.toByteArray());
                } catch (Exception tf) {
                    TBSdkLog.e(TAG, seqNo, "[concludeTraceResponse] flush traceStream error ---" + tf.toString());
                } finally {
                    traceStream.close();
                }
            } catch (Exception tc) {
                TBSdkLog.e(TAG, seqNo, "[concludeTraceResponse] close traceStream error ---" + tc.toString());
            }
            //上报trace信息
            onTrace();
        }
    }

    /**
     * create Trace ResponseBody stream
     */
    public ByteArrayOutputStream createResponseTraceStream() {
        // Callers pass the result, possibly null, to traceResponseData and then
        // concludeTraceResponse; both treat null as a no-op.
        return TraceUtils.isNeedTrace(traceRecord) ? new ByteArrayOutputStream() : null;
    }

    public String getSeqNo() {
        return seqNo;
    }

    /**
     * 返回对象
     */
    public StatisticData getStatisticData() {
        return statData;
    }

    public TraceRecord getTraceRecord() {
        return traceRecord;
    }

    /**
     * 连接超时
     */
    public void onConnectTimeout(URL url) {
        try {
            // Appends a "|connect" marker, then reports event 65114 with code 203 under module
            // "nw"; any exception is swallowed.
            if (statData != null)
                statData.timeoutType += "|connect";

            String host = (url == null ? "" : url.getHost());
            Map<String, String> dimension = StatisticsUtil.getArgsMap("Connect Timeout", null, mConfig);
            dimension.put("url", (url == null ? "" : url.toString()));
            StatReporter.commitEvent("Page_Net_Exception", 65114, 203, "nw", host,
                    dimension);
            
        } catch (Exception e) {
        }
    }

    /**
     * TCP连接成功,记录时间
     */
    public void onConnected() {
        // This time is the baseline for postBodyTime, rtt and spdyWaitTime.
        mConnectTime = System.currentTimeMillis();
        isTcpConnected = true;
    }

    /**
     * 数据结束
     */
    public void onDataFinished(long totalSize) {
        // Gives durations a real baseline when onStarted was skipped, rather than measuring from
        // zero.
        if (mStartTime == 0) {
            this.onStarted();
        }
        mFinishTime = System.currentTimeMillis();
        if (ConnTypeEnum.HTTP == connType) {
            // On HTTP the sent size comes from the config's post size; on other connection types
            // onStaticsDataReceived supplies it.
            statData.sendSize = mConfig.getPostSize();
        }
        statData.totalSize = totalSize;
        // If onDataFirstReceived never ran, mFirstDataTime still equals mStartTime, so this spans
        // the whole request.
        statData.recDataTime = mFinishTime - mFirstDataTime;
        statData.receiveDataTime = statData.recDataTime; // 接收数据时间
        // Bytes per millisecond in integer division, e.g. 5000 bytes over 50 ms gives 100; a zero
        // duration reports the total size itself.
        statData.dataSpeed = statData.recDataTime > 0 ? (statData.totalSize / statData.recDataTime)
                : statData.totalSize;
        // 流量统计
        this.onTrafficStatsReport();
    }

    /**
     * 接收到第一个data包
     */
    public void onDataFirstReceived() {
        mFirstDataTime = System.currentTimeMillis();// 接收到第一个data包的时间
        // Relative to mStartTime, so onStarted must already have run for this to be a duration.
        statData.firstDataTime = mFirstDataTime - mStartTime; 
    }

    /**
     * 降级次数超限时上报并清除错误记录
     */
    public boolean onDegrade() {
        // Only when the degrade count for the URL is exceeded: report event 65113 with code -9001
        // and the host's cached error list, then clear that list.
        if (DegradeHelper.isDegradeCountExceed(mConfig.getOrigUrl())) {
            try {
                Map<String, String> dimension = new HashMap<String, String>();
                dimension.put("ip", mConfig.getHostIp());
                dimension.put("isSsl", String.valueOf(mConfig.isSsl()));
                dimension.put("errorList", SpdyErrorCache.getErrorList(mConfig.getHost()).toString());
                dimension.put("isIPProxy", NetworkStatusHelper.isProxy() ? "1" : "0");
                dimension.put("proxyType", NetworkStatusHelper.getProxyType());
                dimension.put("host", mConfig.getHost());
                StatReporter.commitEvent("Page_Net_Degrade", 65113, -9001, "",
                        mConfig.getHost(), dimension);
                TBSdkLog.d(
                        TAG,
                        seqNo,
                        "[onDegrade] "
                                + StatReporter.formatEvent(65113, String.valueOf(-9001),
                                        "", mConfig.getHost(), dimension));
                SpdyErrorCache.clearError(mConfig.getHost());
            } catch (Exception e) {
            }
            // Returns true whenever the count was exceeded, even if reporting or clearing threw.
            return true;
        } else {
            return false;
        }
    }

    /**
     * TCP断开连接的状态标记
     */
    public void onDisConnectioned() {
        isTcpConnected = false;
    }

    /**
     * DNS标记
     */
    public void onDnsed() {
        // A value not later than mStartTime makes commitReqStatData report a DNS time of 0.
        mDnsedTime = System.currentTimeMillis();
    }

    /**
     * 捕获到一些异常
     */
    public void onException(String modulePoint) {
        try {
            // Reports the resultCode as it stands now, which is only set by onFinish; exceptions
            // here are swallowed.
            String host = mConfig.getHost();
            Map<String, String> dimension = StatisticsUtil.getArgsMap(modulePoint, null, mConfig);
            dimension.put("url", (mConfig.getOrigUrl() == null ? "" : mConfig.getOrigUrl().toString()));
            StatReporter.commitEvent("Page_Net_Exception", 65114, statData.resultCode, "nw", host, dimension);
        } catch (Exception e) {
        }
    }

    /**
     * 请求结束,返回http response code
     */
    public void onFinish(DefaultFinishEvent event, boolean isCommit) {
        if (mStartTime == 0) {
            this.onStarted();
        }
        mFinishTime = System.currentTimeMillis();
        // A null event leaves resultCode and isRequestSuccess unchanged.
        if (event != null) {
            statData.resultCode = event.getHttpCode();
            // Any positive HTTP code counts as success, so 404 or 500 does too; zero or negative
            // codes count as failure.
            if (statData.resultCode > 0) {
                statData.isRequestSuccess = true;
            } else {
                statData.isRequestSuccess = false;
            }
        }

        // Runs before MonitorDelegate and NetworkStat receive statData, so they see the derived
        // times, ip_port and api_v.
        commitReqStatData(isCommit);
        MonitorDelegate.getInstance().report(statData);

        // Requests to MTOP hosts are not stored; others are keyed by their full original URL
        // string.
        if (!URLUtils.isMtopHost(mConfig.getHost())) {
            NetworkStat.getNetworkStat().put(mConfig.getOrigUrl().toString(), this.getStatisticData());
        }
        
    }

    /**
     * 数据发送完毕
     */
    public void onPosted() {
        mSendEndTime = System.currentTimeMillis();
        // Plain HTTP measure from connect to send end; onStaticsDataReceived overwrites it when
        // native data arrives.
        statData.postBodyTime = mSendEndTime - mConnectTime;
    }

    /**
     * 收到响应码时记录下RT
     */
    public void onResponseCode(int responseCode, Map<String, List<String>> heads) {
        mResponseCodeTime = System.currentTimeMillis();

        if (heads != null) {
            // Only the first value of the "s-rt" header is parsed; blank or non-numeric values
            // leave serverRT unchanged.
            List<String> list = heads.get("s-rt");
            if (list != null && !list.isEmpty()) {
                String serverRT = list.get(0);

                if (!StringUtils.isBlank(serverRT)) {
                    try {
                        statData.serverRT = Long.parseLong(serverRT);
                    } catch (NumberFormatException e) {
                        TBSdkLog.e(TAG, seqNo, "[onResponseCode]get serverRT error.", e);
                    }

                }
            }
        }
        // Server processing time is removed from the round trip, e.g. connect 1000, response code
        // at 1300 and s-rt 120 gives 180.
        statData.rtt = mResponseCodeTime - mConnectTime - statData.serverRT;
        statData.netTime = statData.rtt;
    }

    /**
     * SPDY close reason
     */
    public void onSessionClosed(String errorId) {
        if (statData != null) {
            statData.timeoutType += "|sessionClosed:" + errorId;
        }
    }
    
    /**
     * Session Connected
     */
    public void onSessionConnected(long tcpDate) {
        statData.tcpLinkDate = tcpDate;
        isTcpConnected = true;
    }

    /**
     * Socket超时
     */
    public void onSocketTimeout(URL url) {
        try {
            if (statData != null)
                statData.timeoutType += "|socket";

            String host = (url == null ? "" : url.getHost());
            Map<String, String> dimension = StatisticsUtil.getArgsMap("Socket Timeout", null, mConfig);
            dimension.put("url", (url == null ? "" : url.toString()));
            StatReporter.commitEvent("Page_Net_Exception", 65114, 204, "nw", host,
                    dimension);
        } catch (Exception e) {
        }
    }

    /**
     * 开始初始化,记录时间
     */
    public void onStarted() {
        mStartTime = System.currentTimeMillis();
        aNetStartTime = (mConfig.getRequest() == null ? mStartTime : mConfig.getRequest().reqStartTime);
        mDnsedTime = mStartTime;
        mConnectTime = mStartTime;
        mResponseCodeTime = mStartTime;
        mFirstDataTime = mStartTime;
        mFinishTime = mStartTime;
    }

    /**
     * SPDY返回底层统计的相关数据如发送，接收，压缩等
     */
    public void onStaticsDataReceived(SuperviseData superviseData) {
        // Native timings replace the coarser Java-side ones set by onPosted and onResponseCode.
        if (superviseData != null) {
            // 记录sendEnd，sendStart时间，如果为0,则初始为mConnectTime
            mSendEndTime = superviseData.sendEnd;
            mSendBeginTime = superviseData.sendStart;
            // If either native send time is missing, both fall back to mConnectTime, making
            // spdyWaitTime and postBodyTime 0.
            if ((mSendEndTime <= 0) || (mSendBeginTime <= 0)) {
                mSendEndTime = mConnectTime;
                mSendBeginTime = mConnectTime;
            }

            // Example: connect 1000 and native sendStart 1010 give a wait of 10.
            statData.spdyWaitTime = mSendBeginTime - mConnectTime;// spdy等待时间:sendStart-connect时间

            // 如果sendEnd不大于sendStart,不计算差值
            statData.postBodyTime = mSendEndTime > mSendBeginTime ? mSendEndTime - mSendBeginTime : 0;// 发送数据body时间：SendEnd-SendStart时间
            // 总时间
            statData.rtt = superviseData.responseEnd - mSendBeginTime;// rtt:最后一个Data包响应时间减去sendstart时间
            // When responseEnd is not after sendStart, fall back to finish minus connect;
            // mFinishTime is 0 only if onStarted never ran.
            if (statData.rtt <= 0) {
                if (mFinishTime == 0) {
                    mFinishTime = System.currentTimeMillis();
                }
                statData.rtt = mFinishTime - mConnectTime;
            }

            // Example: responseEnd 1400, sendStart 1010 and serverRT 90 give 300.
            statData.rtt = statData.rtt - statData.serverRT; // statData.serverRT在onResponseCode中初始化
            statData.netTime = statData.rtt;
            // Measured from the native requestStart when it is not earlier than mStartTime,
            // otherwise from mStartTime.
            statData.firstDataTime = (superviseData.requestStart >= mStartTime ? mFirstDataTime
                    - superviseData.requestStart : mFirstDataTime - mStartTime);// 接收到第一个data包的时间
            statData.responseBodySize = superviseData.recvBodySize;// 服务器返回数据长度
            // The sent size counts both the body size and the compress size.
            statData.sendSize = superviseData.bodySize + superviseData.compressSize;// 发送大小
            statData.oneWayTime_Jni = superviseData.responseEnd - superviseData.requestStart;

        } else {
            TBSdkLog.i(TAG, seqNo, "[onStaticsDataReceived]底层统计数据为空");
        }

    }

    /**
     * Spdy stream close reason
     */
    public void onStreamClosed(int errorId) {
        // Error id 0 is not recorded; other ids are appended to timeoutType.
        if (errorId != 0 && statData != null) {
            statData.timeoutType += "|streamClosed:" + errorId;
        }
    }

    /*
     * 记录超时错误
     */
    public void onTimeoutException(String errorCode) {
        if (statData != null) {
            // Markers accumulate in call order, e.g. a connect timeout then this gives
            // "|connect|timeout:<code>" after the initial value.
            statData.timeoutType += "|timeout:" + errorCode;
        }
    }

    /**
     * 上报trace记录
     */
    public void onTrace() {
        // Uploads whatever headers and bodies the trace methods captured so far.
        if (TraceUtils.isNeedTrace(traceRecord)) {
            TraceUtils.trace(traceRecord);
        }
    }

    public void onTraceRequest(String urlHost, URL url, List<Header> headers, byte[] requestBody) {
        TBSdkLog.d("TRACE", seqNo, "[onTraceRequest]---url=" + url);
        if (TraceUtils.isNeedTrace(traceRecord) && url != null) {
            try {
                // A non-blank urlHost overrides the URL's host for the trace-host match.
                String host = StringUtils.isBlank(urlHost) ? url.getHost() : urlHost;
                if (!TraceConfig.getInstance().isMatchTraceHost(host)) {
                    // A non-matching host is flagged on the record and nothing of this request is
                    // captured.
                    traceRecord.isMatchHost = false;
                    return;
                }

                traceRecord.url = url.toString();
                if (headers != null && !headers.isEmpty()) {
                    Map<String, List<String>> requestHeaders = new HashMap<String, List<String>>();
                    // One value per name; if a header name repeats, only the last value is kept.
                    for (Header header : headers) {
                        List<String> values = new ArrayList<String>();
                        values.add(header.getValue());
                        requestHeaders.put(header.getName(), values);
                    }
                    traceRecord.requestHeaders = requestHeaders;
                }

                if (requestBody != null && requestBody.length > 0) {
                    // The body is copied, so later changes to the caller's array do not reach the
                    // trace record.
                    byte[] body = new byte[requestBody.length];
                    System.arraycopy(requestBody, 0, body, 0, requestBody.length);
                    traceRecord.requestBody = body;
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG, seqNo, "[onTraceRequest] ---" + e.toString());
            }
        }
    }

    /**
     * 记录HTTP请求HEADER
     */
    public void onTraceRequest(HttpURLConnection connection, String urlHost) {
        // HttpURLConnection.getRequestProperties throws IllegalStateException once the connection
        // is open, which ends in the catch below, so call this before connecting.
        TBSdkLog.d("TRACE", seqNo, "HTTP onTraceRequest ---url=" + connection.getURL());
        if (TraceUtils.isNeedTrace(traceRecord)) {
            try {
                String host = StringUtils.isBlank(urlHost) ? connection.getURL().getHost() : urlHost;
                if (!TraceConfig.getInstance().isMatchTraceHost(host)) {
                    traceRecord.isMatchHost = false;
                    return;
                }

                traceRecord.url = connection.getURL().toString();
                Map<String, List<String>> requestHeaders = new HashMap<String, List<String>>();
                for (Map.Entry<String, List<String>> entry : connection.getRequestProperties().entrySet()) {
                    List<String> values = null;
                    // Each value list is copied; a null list is stored as null.
                    if (entry.getValue() != null) {
                        values = new ArrayList<String>();
                        for (String string : entry.getValue()) {
                            values.add(string);
                        }
                    }

                    requestHeaders.put(entry.getKey(), values);
                }
                traceRecord.requestHeaders = requestHeaders;

            } catch (Throwable e) {
                TBSdkLog.e(TAG, seqNo, "[onTraceRequest] ---" + e.toString());
            }
        }
    }

    /**
     * 记录请求body
     */
    public void onTraceRequestBody(byte[] requestBody) {
        if (TraceUtils.isNeedTrace(traceRecord)) {
            // Stored by reference, unlike onTraceRequest, which copies the body.
            traceRecord.requestBody = requestBody;
        }
    }

    /**
     * http/spdy response header
     */
    public void onTraceResponse(int statusCode, Map<String, List<String>> responseHeaders) {
        if (TraceUtils.isNeedTrace(traceRecord)) {
            try {
                // The status code is recorded even when there are no headers to copy.
                traceRecord.statusCode = statusCode;
                if (responseHeaders != null && !responseHeaders.isEmpty()) {
                    Map<String, List<String>> headers = new HashMap<String, List<String>>();
                    for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                        List<String> values = null;
                        if (entry.getValue() != null) {
                            values = new ArrayList<String>();
                            for (String string : entry.getValue()) {
                                values.add(string);
                            }
                        }
                        headers.put(entry.getKey(), values);
                    }
                    traceRecord.responseHeaders = headers;
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG, seqNo, "[onTraceResponse] ---" + e.toString());
            }

        }
    }

    /**
     * trace response body when stream complete
     */
    public void onTraceResponseBody(byte[] responseBody) {
        if (TraceUtils.isNeedTrace(traceRecord) && responseBody != null) {
            try {
                // An empty body leaves any previously captured responseBody in place.
                if (responseBody.length > 0) {
                    byte[] body = new byte[responseBody.length];
                    System.arraycopy(responseBody, 0, body, 0, responseBody.length);
                    traceRecord.responseBody = body;
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG, seqNo, "[onTraceResponseBody]trace clone ResponseBody error.---" + e.toString());
            }

        }
    }

    /**
     * 设置唯一号码
     */
    public void setSeqNo(String seqno) {
        // The sequence number only tags log lines from this instance.
        seqNo = seqno;
    }

    /**
     * trace response data into the trace stream
     */
    public void traceResponseData(ByteArrayOutputStream traceStream, byte[] bytes, int count) {
        if (traceStream != null) {
            try {
                // Copies the first count bytes of the buffer; a write failure is logged and the
                // request continues.
                traceStream.write(bytes, 0, count);
            } catch (Exception e) {
                TBSdkLog.w(TAG, seqNo, "[traceResponseData]trace response data error ---" + e.toString());
            }

        }
    }
}
