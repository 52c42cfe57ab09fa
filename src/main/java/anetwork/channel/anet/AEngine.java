/*
 * Submits a request over a SPDY session on a background pool and returns the caller's AsyncResult
 * at once, before any network work is done. The worker builds a SpdyRequest from the
 * RequestConfig. It then either reuses a session the agent already holds or has the agent open one
 * with the given session callback, and aresult receives the stream's callbacks. The resulting
 * session is stored on the result and offered to SessionAliveKeeper; after a failure it may be
 * null. Submission errors are logged, reported as a statistics event and passed to
 * onSubmitRequestError.
 */
package anetwork.channel.anet;

import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.http.ThreadPoolExecutorFactory;
import anetwork.channel.session.SessionAliveKeeper;
import anetwork.channel.statist.StatisticsUtil;

import java.net.URL;
import java.util.Map;

import mtopsdk.common.stat.report.StatReporter;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

import org.android.spdy.RequestPriority;
import org.android.spdy.SessionCb;
import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdyDataProvider;
import org.android.spdy.SpdyRequest;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

/**
 * Engine of Socket Channel
 */
public class AEngine {
    private static final String TAG = "ANet.AEngine";

    /**
     * Entry point used by ATask; it is the same as sendSocket with a fresh
     * ASessionCallbackDispatcher.
     */
    public static AsyncResult send(RequestConfig config, AsyncResult aresult) {
        return sendSocket(config, aresult);
    }


    /**
     * 非阻塞发起异步请求
     */
    public static AsyncResult sendSocket(RequestConfig config, AsyncResult aresult) {
        // A new dispatcher for each call; it forwards session-level events to every stream
        // callback on the session, not only to this request's callback.
        SessionCb sessionCallback = new ASessionCallbackDispatcher();
        return AEngine.sendSocket(config, aresult, sessionCallback);
    }


    /**
     * Returns aresult unchanged, possibly before the request is even built, so progress reaches
     * callers only through aresult's callbacks. If the pool rejects the task, only a log line is
     * written, and nothing in this method completes aresult.
     */
    public static AsyncResult sendSocket(final RequestConfig config, final AsyncResult aresult,
            final SessionCb callback) {

        // A pre-connect passes no aresult: the session is opened with no one waiting for the stream.
        final String seqNo = aresult == null ? config.getSeqNo() : aresult.mStatistcs.getSeqNo();

        try {
            ThreadPoolExecutorFactory.getPriorityThreadPoolExecutor().submit(new Runnable() {

                @Override
                public void run() {

                    TBSdkLog.i(TAG, seqNo, "[sendSocket]");

                    final SpdyRequest spdyRequest;
                    SpdySession spdySession = null;
                    SpdyDataProvider spdyProvider = null;
                    // The agent obtained here both looks up existing sessions and opens new ones
                    // below.
                    SpdyAgent mSpdyAgent = SpdyAgent.getInstance(NetworkSdkSetting.context, SpdyVersion.SPDY3,
                            SpdySessionKind.NONE_SESSION);
                    Map<String, String> headers = null;
                    byte[] requestBody;
                    final long startTime = System.currentTimeMillis();
                    final String method;
                    // Any method other than a case-insensitive "post" is sent as GET, so "put" or
                    // a null method also becomes GET.
                    if ("post".equalsIgnoreCase(config.getMethod())) {
                        method = "POST";
                    } else {
                        method = "GET";
                    }

                    URL ipUrl = config.getIpUrl();
                    // A resolved IP URL, when the config has one, takes precedence over the
                    // original URL.
                    final URL requestUrl = ipUrl == null ? config.getOrigUrl() : ipUrl;
                    spdyRequest = new SpdyRequest(requestUrl, method, RequestPriority.DEFAULT_PRIORITY,
                            config.getReadTimeout(), config.getConnectTimeout());


                    requestBody = config.getRequestBody();
                    headers = ResponseHelper.headerListToMap(config.getHeaders());
                    spdyRequest.addHeaders(headers);
                    spdyProvider = new SpdyDataProvider(requestBody);
                    try {

                        // A null session here falls through to the branch that has the agent open
                        // one with the callback.
                        spdySession = mSpdyAgent.getSession(spdyRequest);
                        // Timing and tracing are recorded only for a real request, and both timing
                        // arguments get the same start time.
                        if (null != aresult) {
                            aresult.start(startTime, startTime);
                            aresult.mStatistcs.onTraceRequest(config.getHost(), requestUrl,
                                    config.getHeaders(), config.getClonedRequestBody());
                        }
                        if (null != spdySession) {
                            spdySession.submitRequest(spdyRequest, spdyProvider, startTime, aresult);
                        } else {
                            int flag;
                            // The flag passed to the agent depends only on whether an SSL context
                            // is available for this request, and that same context is passed along
                            // with it.
                            if (null != config.getSslContext(aresult)) {
                                flag = 66;
                            } else {
                                flag = 2;
                            }
                            spdySession =
                                    mSpdyAgent.submitRequest(spdyRequest, spdyProvider, null, startTime, aresult, callback,
                                            config.getSslContext(aresult), flag);
                        }

                    } catch (Throwable e) {
                        // Any throwable from the lookup or the submission lands here, so a failure
                        // never escapes the worker thread.
                        TBSdkLog.w(TAG, seqNo, "[sendSocket]SpdyEngine.submitRequest() error ", e);
                        Map<String, String> map = StatisticsUtil.getArgsMap("SpdyEngine.submitRequest() error.", e, config);
                        StatReporter.commitEvent("Page_Net_Exception",
                                65114, 221, "rt", config.getHost(), map);
                        //投递结果错误
                        if (null != aresult) {
                            aresult.onSubmitRequestError();
                        }
                    }

                    if (null != aresult) {
                        // Runs even after a failed submission, in which case spdySession is null
                        // or is the session looked up before the failure.
                        aresult.setSession(spdySession);
                    }
                    // Runs whether or not aresult exists, so a pre-connect also hands its session
                    // to SessionAliveKeeper.
                    SessionAliveKeeper.tryPutSession(config.getHost(), config.isSsl(), spdySession);
                    if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {//LOG等级为debug的时候使用

                        // Built only at debug level; any error while formatting is swallowed so
                        // that logging cannot disturb the request.
                        try {
                            StringBuilder sbLog = new StringBuilder("[sendSocket]");
                            sbLog.append("**************SPDY-START*******************").append("\n");
                            sbLog.append("REQUEST_URL:" + requestUrl).append("\n");
                            sbLog.append("REQUEST_CONNECTTIMEOUT:" + config.getConnectTimeout()).append("\n");
                            sbLog.append("REQUEST_READTIMEOUT:" + config.getReadTimeout()).append("\n");
                            sbLog.append("REQUEST_METHOD:" + method).append("\n");
                            sbLog.append("REQUEST_HEADER:" + headers).append("\n");
                            sbLog.append("REQUEST_BODY:" + (requestBody == null ? "" : new String(requestBody))).append("\n");
                            sbLog.append("REQUEST_SSLMODE:" + config.isSsl()).append("\n");
                            sbLog.append("FINISH THREAD NAME: " + Thread.currentThread().getName() + " session :" + spdySession).append("\n");
                            sbLog.append("****************SPDY-END*****************");
                            TBSdkLog.d(TAG, seqNo, sbLog.toString());
                        } catch (Throwable e) {
                        }
                    }

                }
            });
        } catch (Exception e) {
            TBSdkLog.e(TAG, seqNo, "[sendSocket]submit spdy request error ---" + e.toString());
        }

        // Always the same object that was passed in; a null aresult yields null.
        return aresult;
    }


}
