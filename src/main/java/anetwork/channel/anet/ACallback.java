/*
 * Drives one request over a SPDY session: it takes the session and stream callbacks, passes the
 * response code, body data and a single finish event to mForward, records timings in mStatistcs,
 * and leaves the abstract hooks to subclasses. start() tags each attempt with a requestId, and the
 * stream callbacks compare their userData against it, so callbacks from an older attempt are
 * dropped once retry() or redirect() clears the id. Stream and session errors are sorted into
 * ErrorType and end in a degrade through mForward.onDegrade, a retry, or a finish. bFinish,
 * checked under mFinishLock, lets the finish event go out at most once, and most callbacks return
 * early once it is set.
 */
package anetwork.channel.anet;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyDefaultPortCache;
import anetwork.channel.ssl.ICertificationValidate;
import anetwork.channel.statist.SessionStatistic;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;
import anetwork.channel.util.ByteArray;
import anetwork.channel.util.SpdyByteArrayWrapper;
import anetwork.channel.util.URLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import mtopsdk.common.stat.report.StatReporter;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

import org.android.spdy.SpdyByteArray;
import org.android.spdy.SpdySession;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;

/**
 * ANet协议类，对接Callback的回调
 *
 */
public abstract class ACallback implements ISessionCallback, ICertificationValidate, Spdycb {
    private static final String TAG = "ANet.ACallback";

    protected RequestConfig mConfig;
    /**
     * Receives every outward event of the request: response code, data chunks, the finish event,
     * degrade attempts and degrade-redirects.
     */
    protected Repeater mForward;
    protected Statistics mStatistcs;
    /**
     * Cleared under mSessionLock on session failure and after a final stream close; setSession
     * assigns it without the lock.
     */
    protected SpdySession mSession;
    protected long mStreamId = 0;

    /**
     * 数据总长度
     */
    protected int mTotalLenght = -1;

    /**
     * Number of data deliveries in the current attempt, passed on as a 1-based index; reset() puts
     * it back to 0.
     */
    private int mIndex;
    /**
     * Set from the response headers; when true, chunks are buffered in tmpStream and delivered
     * decompressed as one block on fin.
     */
    private boolean bGzip = false;

    /**
     * Guards the check-and-set of bFinish in sendOnFinishCallback, apart from the object monitor
     * that the synchronized callbacks hold.
     */
    protected Object mFinishLock = new Object();
    /**
     * Once true, later callbacks stop forwarding; set by a sent finish, a successful degrade, or a
     * redirect that changes scheme or needs degrade.
     */
    private volatile Boolean bFinish = false;
    /**
     * Holds the HTTP status parsed from headers, and may then be overwritten by negative internal
     * codes (-5, -9, -10, -11, -13) before doFinish sends it.
     */
    protected int statusCode = -1;
    /**
     * Used only to log the elapsed time at session connect.
     */
    public long startReqTime = 0;
    public Object mSessionLock = new Object();
    /**
     * Timeout watchdog: scheduled by start() and cancelled once a matching response, a matching
     * stream close or a session failure arrives.
     */
    public Task mCheckTask;


    /**
     * gzip响应数据的缓存
     */
    private ByteArrayOutputStream tmpStream;

    /**
     * Identity of the current attempt; it is null between reset() and the next start(), and
     * isSameRequestId rejects every callback in that gap.
     */
    protected Object requestId = null;
    private ByteArrayOutputStream traceStream = null;

    /**
     * 构造函数
     */
    public ACallback() {
        // 请求超时检查
        mCheckTask = new Task(new Runnable() {
            @Override
            public void run() {
                // Fires only if the task was not cancelled or removed before its delay ran out.
                onTimeOutException("timeout");
            }
        });
    }


    /**
     * Null on either side never matches, e.g. userData "A" against requestId "A" passes, while "A"
     * against a requestId cleared by reset() fails.
     */
    private boolean isSameRequestId(Object id) {
        boolean isSameId = false;
        synchronized (this) {
            if (id != null && requestId != null) {
                isSameId = id.equals(requestId);
            }
        }
        if (!isSameId) {
            TBSdkLog.i(TAG, "requestId not match. rId:" + id + " requestId:" + requestId);
        }
        return isSameId;
    }

    /**
     * 取消请求，说明用户主动取消的请求，则需马上通知上层
     */
    protected synchronized void doCancel() {
        // Sends -5; sendOnFinishCallback still drops it if a finish has already gone out.
        sendOnFinishCallback(-5);
    }

    /**
     * 结束请求
     */
    public synchronized void doFinish() {
        TBSdkLog.i(TAG, "[doFinish]");
        // Sends whatever statusCode holds, e.g. 200 after a normal response, or -10 set just
        // before by the timeout path.
        sendOnFinishCallback(statusCode);
    }

    /**
     * 获取SpdySession
     */
    public SpdySession getSession() {
        return mSession;
    }

    /**
     * 获取到返回的响应码时的回调，内部
     */
    public abstract void onResponseCode(int statusCode, Map<String, List<String>> responseHeaders);

    /**
     * 获取到数据时的回调,内部
     */
    public abstract void onDataReceiveSize(int index, int size, int totalSize, byte[] data);

    /**
     * 数据接收完毕时的回调，内部
     */
    public abstract void onDataFinished();

    /**
     * 回话出错会调用此方法，内部
     */
    public abstract void onSessionFailed(int error);

    /**
     * 可能是数据接收完毕，或异常失败的时候进入。内部
     *
     * @param statusCode
     */
    public abstract void onStreamCloseCallback(int statusCode);

    /**
     * 默认的关闭stream
     */
    private void closeStream() {
        if (tmpStream != null) {
            try {
                tmpStream.close();
            } catch (Throwable e) {
                TBSdkLog.w(TAG, "tmpStream.close() error.", e);
            }
            tmpStream = null;
        }
    }

    /**
     * 设置session，内部
     *
     * @param session
     */
    public void setSession(SpdySession session) {
        mSession = session;
    }

    /**
     * 回收session回话，当有异常时，及请求完毕时
     */
    private void clearSession() {
        synchronized (mSessionLock) {
            mSession = null;
        }
    }

    /**
     * 重试
     */
    public void retry() {
        // Only resets per-attempt state; nothing in this class resends the request.
        reset();
    }

    /**
     * 重定向
     */
    public void redirect() {
        reset();
    }

    /**
     * 这里清理一些变量，内部
     */
    private void reset() {
        mStreamId = 0;
        mTotalLenght = 0;
        mIndex = 0;
        bGzip = false;
        tmpStream = null;
        // Stops the watchdog so the abandoned attempt cannot time out the next one.
        mCheckTask.cancel();
        // Clearing the id makes every late callback of the abandoned stream fail isSameRequestId.
        setRequestId(null);
    }

    /**
     * 当接到超时异常时，认为超时了
     *
     * @param errorMsg
     */
    final void onTimeOutException(String errorMsg) {
        TBSdkLog.i(TAG, "[onTimeOutException]");
        mStatistcs.onTimeoutException("20S");
        closeStream();
        // Read here without mFinishLock; sendOnFinishCallback checks it again under the lock.
        if (!bFinish) {
            // With no network no degrade is tried: the request finishes at once with -10.
            if (NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO) {
                statusCode = -10;
                doFinish();
            } else {
                // With a network the request first tries to degrade with -10, and finishes with
                // -10 only if mForward refuses.
                boolean isSuccess = mForward.onDegrade(-10, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort());
                if (!isSuccess) {
                    statusCode = -10;
                    doFinish();
                } else {
                    // A successful degrade hands the request on, so this callback marks itself
                    // finished without sending a finish event.
                    bFinish = true;
                    mStatistcs.onDegrade();
                }
                TBSdkLog.i(TAG, "请求已经完成");
            }
        }
    }

    /**
     * 处理SpdySession回话异常错误
     *
     * @param sessionError
     * @return
     */
    private ErrorType parseSessionError(int sessionError) {
        ErrorType ret = ErrorType.finsh;
        // Example: error -2004 with current retry times 0 gives retry, and the same error with
        // retry times 1 gives degrade; -2005 ends the request; -2030, -2031 and every unlisted
        // code degrade.
        switch (sessionError) {
            case -2500:
            case -2050:
            case -2035:
            case -2022:
            case -2021:
            case -2020:
            case -2019:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2013:
            case -2012:
            case -2011:
            case -2010:
            case -2004:
            case -2003:
            case -2002:
                if (mConfig.getCurrentRetryTimes() > 0) {
                    ret = ErrorType.degrade;
                } else {
                    ret = ErrorType.retry;
                }
                break;
            case -2005:
                ret = ErrorType.finsh;
                break;
            case -2031:
            case -2030:
                ret = ErrorType.degrade;
                break;
            default:
                ret = ErrorType.degrade;
                break;
        }
        return ret;
    }

    /**
     * 处理Spdy Stream错误码
     *
     * @param spdyStatusCode
     * @return
     */
    private ErrorType parseSpdyStatusCode(int spdyStatusCode) {
        ErrorType ret = ErrorType.finsh;
        // Status 0 stays finsh; the listed codes give retry when current retry times is not above
        // zero and degrade otherwise; -2005 finishes; anything else degrades.
        switch (spdyStatusCode) {
            case 0:
                break;
            case -2020:
            case -2018:
            case -2017:
            case -2016:
            case -2015:
            case -2014:
            case -2012:
            case -2011:
            case -2004:
            case -2003:
                if (mConfig.getCurrentRetryTimes() > 0) {
                    ret = ErrorType.degrade;
                } else {
                    ret = ErrorType.retry;
                }
                break;
            case -2005:
                // The classifier also writes statusCode here, besides returning finsh.
                statusCode = -5;
                break;
            default:
                ret = ErrorType.degrade;
                break;
        }
        TBSdkLog.i(TAG, "[parseSpdyStatusCode] ret:" + ret);
        return ret;
    }

    /**
     * 发送回调消息
     *
     * @param errorCode 返回错误码
     */
    private void sendOnFinishCallback(int errorCode) {
        TBSdkLog.i(TAG, mConfig.getSeqNo(), "[sendOnFinishCallback] bFinish:" + bFinish);
        closeStream();
        // Only the first caller that finds bFinish false sends; bFinish is set true afterwards in
        // every case, so later calls only close the stream.
        synchronized (mFinishLock) {
            if (!bFinish) {
                // Removed so the watchdog cannot fire onTimeOutException after the finish.
                DelayTaskMgr.removeTask(mCheckTask);
                DefaultFinishEvent event = new DefaultFinishEvent(errorCode, mStatistcs.getStatisticData());
                mStatistcs.onFinish(event, true);
                mForward.onFinish(event);
                // Tests the statusCode field, not errorCode: a doCancel after a 200 response sends
                // -5 yet still clears the host's degrade cache.
                if (statusCode >= 0) {
                    DegradeHelper.clearDegradeCache(mConfig.getHost());
                }
                TBSdkLog.i(TAG, "[sendOnFinishCallback] " + event);
            }
            bFinish = true;
        }
    }

    @Override
    public void spdyRequestRecvCallback(SpdySession session, long streamId, Object userData) {
        //Do nothing.
    }

    @Override
    public synchronized void spdyDataChunkRecvCB(SpdySession session, boolean fin, long streamId, SpdyByteArray data, Object userData) {
        // The dump turns the raw chunk bytes, compressed or not, into a String, and runs only when
        // debug logging is on.
        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            StringBuilder sb = new StringBuilder();
            sb.append("[spdyDataChunkRecvCB] : streamId=").append(streamId)
                    .append(";len=").append(data.getDataLength())
                    .append(";fin=").append(fin)
                    .append(";bGzip=").append(bGzip)
                    .append(";index=").append(mIndex).append(";")
                    .append(System.getProperty("line.separator"));
            if (data.getByteArray() != null) {
                sb.append("data=").append(new String(data.getByteArray(), 0, data.getDataLength()));
            } else {
                sb.append("data=null");
            }
            TBSdkLog.d(TAG, mStatistcs.getSeqNo(), sb.toString());
        }

        // Chunks from an older attempt, or arriving after finish, are dropped before any counter
        // or stream changes.
        if (!isSameRequestId(userData) || bFinish) {
            return;
        }

        // mIndex is still 0 before the first delivery, so this marks first data and opens the
        // trace stream.
        if (mIndex == 0) {
            mStatistcs.onDataFirstReceived();
            traceStream = mStatistcs.createResponseTraceStream();
        }
        byte[] outData = data.getByteArray();
        int mLen = data.getDataLength();
        // In gzip mode nothing is delivered before fin; each chunk is appended to tmpStream
        // instead.
        if (bGzip) {
            if (tmpStream == null)
                tmpStream = new ByteArrayOutputStream();
            try {
                tmpStream.write(outData, 0, mLen);
            } catch (Throwable e) {
                TBSdkLog.w(TAG, "tmpStream.write(out) error.", e);
            }

            // 已收完
            if (fin) {
                try {
                    tmpStream.flush();
                    byte result[] = tmpStream.toByteArray();
                    outData = ResponseHelper.unGZip(result);

                    if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, "before:gzip:" + (result == null ? "" : new String(result)));
                        TBSdkLog.d(TAG, "after:gzip:" + (outData == null ? "" : new String(outData)));
                    }

                } catch (IOException e) {
                    TBSdkLog.w(TAG, "tmpStream.flush() error.", e);
                } catch (Throwable e) {
                    TBSdkLog.w(TAG, "tmpStream.flush() error.", e);
                } finally {
                    closeStream();
                }
                // If unGZip returned null, mLen keeps the last chunk's length; if any step threw,
                // outData and mLen still describe only the last chunk.
                mLen = (outData == null ? mLen : outData.length);

                // A gzip body goes out as one delivery, e.g. three compressed chunks become index
                // 1 carrying the decompressed length.
                mIndex += 1;
                mForward.onDataReceiveSize(mIndex, mTotalLenght, new ByteArray(outData));

                onDataReceiveSize(mIndex, mLen, mTotalLenght, outData);
                mStatistcs.traceResponseData(traceStream, outData, mLen);
            }
        } else {
            // Plain bodies go out per chunk, so three chunks arrive as indexes 1, 2 and 3;
            // mForward gets the wrapped SpdyByteArray, the hook gets the byte array and mLen.
            mIndex += 1;
            mForward.onDataReceiveSize(mIndex, mTotalLenght, new SpdyByteArrayWrapper(data));
            onDataReceiveSize(mIndex, mLen, mTotalLenght, outData);
            mStatistcs.traceResponseData(traceStream, outData, mLen);
        }
        // The trace is concluded on fin in both modes.
        if (fin) {
            mStatistcs.concludeTraceResponse(traceStream);
        }
    }

    @Override
    public synchronized void spdyDataSendCallback(SpdySession session, boolean fin, long streamId, int size, Object userData) {
        if (!isSameRequestId(userData) || bFinish) {
            return;
        }
        mStatistcs.onPosted();
    }

    @Override
    public synchronized void spdyStreamCloseCallback(SpdySession session, long streamId, int status, Object userData, SuperviseData superviseData) {
        TBSdkLog.i(TAG, mStatistcs.getSeqNo(), "[spdyStreamCloseCallback]: streamId=" + streamId + ";session=" + session + ";bFinish:" + bFinish + ";spdystatus:" + status);

        // Recorded before the id check, so a stale stream's supervise data is still counted.
        mStatistcs.onStaticsDataReceived(superviseData);
        SessionStatistic.onStreamClosed(session, superviseData);

        if (!isSameRequestId(userData)) {
            return;
        }
        // Cancelled before the bFinish test, so any matching close stops the watchdog.
        mCheckTask.cancel();
        if (bFinish) {
            return;
        }
        mStatistcs.onStreamClosed(status);
        ErrorType type = parseSpdyStatusCode(status);
        mConfig.writeBackStaticsState(mStatistcs.getStatisticData());
        // Degrade is tried when the classifier asks for it, or when a retry is wanted but not
        // allowed, e.g. -2004 with retry times 0 and retry disallowed calls onDegrade(-9, ...).
        if ((type == ErrorType.degrade || (type == ErrorType.retry && !mConfig.isAllowRetry()))
                && mForward.onDegrade(-9, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort())) {
            TBSdkLog.i(TAG, "(要降级的||不能重试的)&&能降成功的，降级");
            bFinish = true;
            mStatistcs.onDegrade();
            // Releases a caller waiting on this result, who then waits on the retry that took over.
            onStreamCloseCallback(status);
        } else if ((type == ErrorType.degrade || type == ErrorType.retry) && mConfig.isAllowRetry()) {
            // Reached when a degrade was wanted but onDegrade refused, or a retry was wanted, and
            // retry is still allowed.
            TBSdkLog.i(TAG, "(降级不成功||需要重试的)&&没超过重试次数，重试");
            retry();
        } else {
            TBSdkLog.i(TAG, "其他，发送结束消息");
            // Final outcome: -2005 becomes -5, any other nonzero status -9, and status 0 keeps the
            // HTTP code from the response headers.
            if (status == -2005) {
                statusCode = -5;
            } else if (status != 0) {
                statusCode = -9;
            }
            onStreamCloseCallback(status);
            sendOnFinishCallback(statusCode);
            // The session reference is dropped only on this final path.
            clearSession();
        }
    }

    @Override
    public synchronized void spdyDataRecvCallback(SpdySession session, boolean fin, long streamId, int status, Object userData) {
        if (!isSameRequestId(userData) || bFinish) {
            return;
        }
        TBSdkLog.i(TAG, mStatistcs.getSeqNo(), "[spdyDataRecvCallback] fin:" + fin);
        // Only the fin signal reports completion; data itself arrives through spdyDataChunkRecvCB.
        if (fin) {
            mStatistcs.onDataFinished(mTotalLenght);
            onDataFinished();
        }
    }

    @Override
    public synchronized void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> headers, Object userData) {
        String seq = mStatistcs.getSeqNo();
        TBSdkLog.i(TAG, seq, "[spdyOnStreamResponse]");
        TBSdkLog.d(TAG, seq, "[spdyOnStreamResponse]headers：" + headers);
        if (isSameRequestId(userData)) {
            // A matching response means the server answered, so the watchdog stops even if the
            // request is already finished.
            mCheckTask.cancel();
            if (bFinish) {
                return;
            }
            statusCode = ResponseHelper.parseStatusCode(headers);
            boolean needRedirect = false;
            URL location = ResponseHelper.tryGetRedirectLocation(mConfig, statusCode, headers);

            mStatistcs.onTraceResponse(statusCode, headers);

            if (location != null) {
                needRedirect = true;
                boolean isSchemeChange =
                        !location.getProtocol().equalsIgnoreCase(mConfig.getOrigUrl().getProtocol());
                boolean isHttpDegrade =
                        DegradeHelper.isSpdyNeedDegrade(location,
                                URLUtils.isHttpsUrl(mConfig.getOrigUrl().toString()));

                // The config is pointed at the new location before either branch, so both the
                // degrade-redirect and the in-place redirect use it.
                mConfig.updateRequest(location);
                if (isHttpDegrade || isSchemeChange) {
                    // Scheme change or required degrade: this callback finishes itself and
                    // mForward.onDegradeRedirect takes over without a finish event.
                    bFinish = true;
                    mConfig.increaseRedirectTime();
                    mConfig.writeBackStaticsState(mStatistcs.getStatisticData());
                    mForward.onDegradeRedirect();
                    TBSdkLog.i(TAG, seq,
                            "[spdyOnStreamResponse]使用http协议跳转:" + mConfig.getCurrentRedirectTimes());
                } else {
                    // Same scheme: redirect() clears requestId, so the rest of this stream's
                    // callbacks are ignored.
                    redirect();
                }
            }

            // Headers are parsed and forwarded only for non-redirect responses; a redirect hands
            // no response code to mForward.
            if (!needRedirect) {
                mTotalLenght = ResponseHelper.parseBodyLength(headers);
                bGzip = ResponseHelper.parseContentEncoding(headers);
                mStreamId = streamId;

                // 存cookie，写
                ResponseHelper.storeCookies(mConfig.getOrigUrl().toString(), headers, seq);

                mStatistcs.onResponseCode(statusCode, headers);
                mForward.onResponseCode(statusCode, headers);
                onResponseCode(statusCode, headers);
            }
        }
    }

    /**
     * No requestId check: a session failure applies to whatever attempt is current.
     */
    public synchronized void spdySessionFailedError(SpdySession session, int error, Object userData) {
        TBSdkLog.i(TAG, mConfig.getSeqNo(), "[spdySessionFailedError] ERROR:" + error);
        // 置空session
        clearSession();
        mCheckTask.cancel();
        // Reported even for a finished request, since it runs before the bFinish check.
        utOnSessionFailed(error, mConfig.getHost(), mConfig.getHostIp(), mConfig.getPort());
        if (bFinish) {
            return;
        }
        mStatistcs.onSessionClosed(error + "");
        // Default final code -11, overridden below to -13 for -2035 and to -5 for -2005.
        statusCode = -11;
        if (NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO) {
            onSessionFailed(error);
            sendOnFinishCallback(statusCode);
        } else {
            // Same decision order as stream close, but the degrade passes the raw session error
            // instead of -9.
            ErrorType type = parseSessionError(error);
            mConfig.writeBackStaticsState(mStatistcs.getStatisticData());

            // 要降级的||不能重试的，尝试降级
            if ((type == ErrorType.degrade || (type == ErrorType.retry && !mConfig.isAllowRetry()))
                    && mForward.onDegrade(error, mConfig.getHost(), mConfig.getHostIp(), mConfig.getIntPort())) {
                // 降级成功
                bFinish = true;
                // Marks the degrade in statistics; this request then sends no finish event of its
                // own.
                mStatistcs.onDegrade();
                // Releases a caller waiting on this result, who then waits on the retry that took over.
                onSessionFailed(error);
            } else if ((type == ErrorType.degrade || type == ErrorType.retry) && mConfig.isAllowRetry()) {
                // Resets state only; bFinish stays false, so the next attempt can still finish
                // normally.
                retry();
            } else {
                onSessionFailed(error);
                if (error == -2035) {
                    statusCode = -13;
                } else if (error == -2005) {
                    statusCode = -5;
                }
                sendOnFinishCallback(statusCode);
            }
        }
    }

    public synchronized void spdyPingRecvCallback(SpdySession session, long uniqueId, Object userData) {
        TBSdkLog.i(TAG, "[spdyPingRecvCallback]");
    }

    public synchronized void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connectInfo) {
        TBSdkLog.i(TAG, mStatistcs.getSeqNo(), "[spdySessionConnectCB]");

        long currentTime = System.currentTimeMillis();
        if (connectInfo != null) {
            mStatistcs.onConnected();
            mStatistcs.onSessionConnected(connectInfo.connectTime + connectInfo.handshakeTime);

            SessionStatistic.onSessionConnect(session, mConfig.getHost(), mConfig.getPort());
            // Only non-SSL sessions record their host IP and port as the default port.
            if (!mConfig.isSsl()) {
                SpdyDefaultPortCache.setDefaultPort(mConfig.getHostIp(), mConfig.getIntPort());
            }

        }

        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            long end = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder(100);
            sb.append("[spdySessionConnectCB]-time=").append(currentTime - this.startReqTime)
                    .append(";    doCallbackTime=").append((end - currentTime))
                    .append(";    ");
            if (connectInfo != null) {
                sb.append("connect_time=").append(connectInfo.connectTime).append(";");
            }
            sb.append("session=").append(session);
            TBSdkLog.d(TAG, sb.toString());
        }
    }

    /**
     * Each attempt must pass a fresh requestId here before its callbacks count; the watchdog is
     * scheduled only for mtop hosts, firing 20000 ms after start.
     */
    public void start(long startReqTime, Object requestId) {
        this.startReqTime = startReqTime;
        setRequestId(requestId);
        mStatistcs.onStarted();
        if(URLUtils.isMtopHost(mConfig.getHost())){
            DelayTaskMgr.sendTaskDelayed(mCheckTask, 20000);
        }
    }

    @Override
    public void onSessionCallback(ASessionCallbackParam callbackParam) {
        if (callbackParam == null) {
            return;
        }
        // Only ping, connect and session-failed ids are dispatched; any other methodId is ignored.
        if (callbackParam.methodId == ASessionCallbackParam.MethodID.SPDYPINGRECVCALLBACK) {
            spdyPingRecvCallback(callbackParam.session, callbackParam.unique_id, callbackParam.sessionUserData);
        } else if (callbackParam.methodId == ASessionCallbackParam.MethodID.SPDYSESSIONCONNECTCB) {
            spdySessionConnectCB(callbackParam.session, callbackParam.data);
        } else if (callbackParam.methodId == ASessionCallbackParam.MethodID.SPDYSESSIONFAILEDERROR) {
            spdySessionFailedError(callbackParam.session, callbackParam.error, callbackParam.sessionUserData);
        }
    }

    private synchronized void setRequestId(Object requestId) {
        this.requestId = requestId;
    }

    /**
     * Treats a failed submit as an immediate timeout: the watchdog is cancelled, then the request
     * degrades or finishes with -10.
     */
    public void onSubmitRequestError() {
        mCheckTask.cancel();
        onTimeOutException("submitRequestError");
    }

    /**
     * Commits one exception event carrying the session error code, host, ip and port.
     */
    private void utOnSessionFailed(int errorCode, String host, String ip, String port) {
        Map<String, String> args = StatisticsUtil.getArgsMap("spdy session failed error.", null, mConfig);
        args.put("ip", ip);
        args.put("port", port);
        StatReporter.commitEvent("Page_Net_Exception", 65114, errorCode,
                "nw", host, args);
    }
}
