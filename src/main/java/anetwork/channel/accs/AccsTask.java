/*
 * Runs one request over a session from SessionCenter and sends the reply to one of two places: a
 * SyncAccsTaskFuture when no listener callbacks are wanted, or otherwise the listener through the
 * repeater. async builds the future, schedules a delayed timeout and queues doRequest on the ACCS
 * pool. doRequest gets a session, and sendRequest then issues the call with a callback. The
 * callback's response-code, data and exception handlers update the shared status, gzip buffer,
 * byte counts and statistics. Each ending goes through onFinish, which sets isFinish, removes the
 * timeout and emits a finish event; isFinish then makes later data, response-code and exception
 * callbacks drop out.
 */
package anetwork.channel.accs;

import android.os.Handler;

import anet.channel.HttpMethod;
import anet.channel.NoAvailableStrategyException;
import anet.channel.NoNetworkException;
import anet.channel.RequestCallback;
import anet.channel.Session;
import anet.channel.SessionCenter;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.anet.ErrorFutureResponse;
import anetwork.channel.anet.ResponseHelper;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.ThreadPoolExecutorFactory;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.util.ByteArray;
import anetwork.channel.util.URLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

import org.apache.http.Header;

public class AccsTask extends Task {

    private static final String TAG = "ANet.AccsTask";

    /**
     * Set by onResponseCode when the content encoding calls for gzip. Chunks then go into
     * gzipStream and are unpacked together at the final chunk.
     */
    boolean bGZip = false;
    ByteArrayOutputStream gzipStream = null;
    ByteArrayOutputStream traceStream = null;

    /**
     * Chunks handled so far. A value of zero marks the first chunk, which starts the response
     * trace, and the count is passed to the repeater as the chunk index.
     */
    int dataChunkIndex = 0;
    /**
     * Body length parsed from the response headers and passed to the repeater with each chunk.
     */
    int contentLength = 0;
    int dataReceived = 0;
    /**
     * Code passed to onFinish. tryGetSession sets it to a negative error code on failure, and
     * onResponseCode sets it to the HTTP code only in sync mode, so a successful async finish
     * reports 0.
     */
    int statusCode = 0;

    Future<Response> futureResponse = null;
    boolean isSync = false;

    /**
     * newWorkTask future
     */
    Future<?> taskFuture;
    private anetwork.channel.task.Task timeoutTask;
    final String seqNum;
    /**
     * Marks that the task has ended. The final data chunk claims it atomically, so that chunk is
     * processed only once.
     */
    AtomicBoolean isFinish = new AtomicBoolean(false);

    public AccsTask(RequestConfig config, ParcelableObject requestContext, Handler handler, ParcelableNetworkListener listener) {
        super(config, requestContext, handler, listener);
        seqNum = appendSeqNo(config.getSeqNo(), "AccsTask");
        statistcs.setSeqNo(seqNum);
        repeater.setSeqNo(seqNum);
        try {
            // a listener without any callback state set means a synchronous request
            if (listener == null || (listener.getListenerState() & 0x1f) == 0) {
                isSync = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Schedules onFinish(-16) after a delay of 1000 * 20 on DelayTaskMgr. onFinish removes the
     * task again when the request ends first.
     */
    private void commitTimeoutTask() {
        timeoutTask = new anetwork.channel.task.Task(new Runnable() {
            @Override
            public void run() {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, seqNum, "[TimeOut]onTimeOut called");
                }
                onFinish(-16);
            }
        });
        DelayTaskMgr.sendTaskDelayed(timeoutTask, 1000 * 20);
    }

    final void doRequest() {
        TBSdkLog.i(TAG, NetworkStatusHelper.getNetworkDetail());
        statistcs.onStarted();
        Session session = tryGetSession();
        // When no session is found, tryGetSession has already put the matching error code in
        // statusCode, and that code becomes the finish code.
        if (session == null) {
            onFinish(statusCode);
            return;
        }
        // Any method other than GET, compared case-insensitively, is sent as POST.
        HttpMethod method = config.getMethod().equalsIgnoreCase("GET") ? HttpMethod.GET : HttpMethod.POST;
        Map<String, String> headerMap = new HashMap<String, String>();
        // When several headers share one name, only the last value survives in the map.
        for (Header header : config.getHeaders()) {
            headerMap.put(header.getName(), header.getValue());
        }

        TBSdkLog.d(TAG, seqNum, "[connect] request heads: " + headerMap.toString());
        sendRequest(session, method, headerMap);
        TBSdkLog.i(TAG, seqNum, "[connect] send request. ");
    }

    private void sendRequest(final Session session, HttpMethod method, Map<String, String> headerMap) {
        if (session != null) {
            statistcs.onTraceRequest(config.getHost(), config.getOrigUrl(), config.getHeaders(), config.getClonedRequestBody());
            session.request(config.getOrigUrl(), method, headerMap, config.getRequestBody(), new RequestCallback() {
                @Override
                public void onDataReceive(byte[] data, long len, boolean isFull) {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, seqNum, "[onDataReceive] fin=" + isFull + ", data:" + new String(data, 0, (int) len));
                    }
                    // ignore chunks after finishing; the final chunk is handled only once
                    if ((isFull || !isFinish.get()) && (!isFull || !isFinish.getAndSet(true))) {
                        try {
                            // The first chunk records first-byte timing and opens the trace stream
                            // that every later chunk appends to.
                            if (dataChunkIndex == 0) {
                                statistcs.onDataFirstReceived();
                                traceStream = statistcs.createResponseTraceStream();
                            }
                            int length = (int) len;
                            dataChunkIndex++;
                            dataReceived += length;

                            // Gzip chunks are only buffered here, so nothing reaches the caller
                            // until the final chunk arrives.
                            if (bGZip) {
                                gzipStream.write(data, 0, length);
                            } else {
                                if (isSync) {
                                    ((SyncAccsTaskFuture) futureResponse).writeData(data, length);
                                } else {
                                    repeater.onDataReceiveSize(dataChunkIndex, contentLength, new ByteArray(data, length));
                                }
                            }
                            // The trace records the raw bytes as received, whether compressed or
                            // not.
                            statistcs.traceResponseData(traceStream, data, length);

                            if (isFull) {
                                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                                    TBSdkLog.i(TAG, seqNum, "[onDataReceive] all data receive. length=" + dataReceived);
                                }
                                if (bGZip) {
                                    // The whole buffer is unpacked in one call and delivered as a
                                    // single piece. For the repeater, that piece carries the final
                                    // chunk count as its index; for example, 3 gzip chunks yield
                                    // one delivery with index 3.
                                    final byte[] gzipBytes = ResponseHelper.unGZip(gzipStream.toByteArray());
                                    if (isSync) {
                                        ((SyncAccsTaskFuture) futureResponse).writeData(gzipBytes, gzipBytes.length);
                                    } else {
                                        repeater.onDataReceiveSize(dataChunkIndex, contentLength, new ByteArray(gzipBytes));
                                    }
                                    try {
                                        // The buffer is closed only after the unpacked bytes have
                                        // been delivered, and a failure to close is ignored.
                                        gzipStream.close();
                                    } catch (IOException e) {
                                    }
                                }
                                // Statistics are updated before onFinish, so the statistic data
                                // that onFinish reads already includes the received byte count.
                                statistcs.onDataFinished(dataReceived);
                                statistcs.concludeTraceResponse(traceStream);
                                onFinish(statusCode);
                            }
                        } catch (Exception e) {
                            // Any failure while buffering, unpacking or delivering a chunk ends
                            // the task with -15.
                            TBSdkLog.w(TAG, seqNum, "[onDataReceive] error.", e);
                            statistcs.onException("receive data error");
                            onFinish(-15);
                        }
                    }
                }

                @Override
                public void onException(int errorId, String detail) {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                        TBSdkLog.w(TAG, seqNum, "[onException] errorId:" + errorId + " detail:" + detail);
                    }

                    // A task already ended by timeout, cancel or the final chunk ignores late
                    // errors.
                    if (isFinish.get()) {
                        return;
                    }

                    statistcs.onException(String.format("errorId: %d detail: %s", errorId, detail));
                    onFinish(-15);
                }

                @Override
                public void onResponseCode(int httpCode, Map<String, List<String>> map) {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                        TBSdkLog.i(TAG, seqNum, "[onResponseCode]onResponseCode. code:" + httpCode + "\nheader: " + map.toString());
                    }

                    // Headers that arrive after the task has ended are dropped, so they never
                    // reach the future or the listener.
                    if (isFinish.get()) {
                        return;
                    }

                    // Cookies are stored in both modes, before the code is routed.
                    ResponseHelper.storeCookies(config.getOrigUrl().toString(), map, seqNum);
                    // Sync mode keeps the code for the final onFinish and hands the headers to the
                    // future. Async mode passes both straight to the listener.
                    if (isSync) {
                        statusCode = httpCode;
                        ((SyncAccsTaskFuture) futureResponse).setHeader(map);
                    } else {
                        repeater.onResponseCode(httpCode, map);
                    }

                    if (ResponseHelper.parseContentEncoding(map)) {
                        // The gzip buffer is created only here, so gzip handling depends on
                        // headers arriving before any chunk. A response without gzip encoding
                        // leaves both fields untouched.
                        bGZip = true;
                        gzipStream = new ByteArrayOutputStream(1024);
                    }
                    contentLength = ResponseHelper.parseBodyLength(map);
                    statistcs.onResponseCode(httpCode, map);
                    statistcs.onTraceResponse(httpCode, map);
                }
            });
        }
    }

    /**
     * Returns the session, or null on failure. When it returns null, statusCode holds the cause:
     * -1 for no network, -16 for a timeout, -14 for a connect failure or no strategy, and -17 for
     * anything else.
     */
    private Session tryGetSession() {
        try {
            long start = System.nanoTime();
            Session session = SessionCenter.getInstance().get(config.getOrigUrl().toString(), config.getConnectTimeout());
            // Nanoseconds divided by 1,000,000 give milliseconds; for example, 3,500,000 ns is
            // logged as 3.
            TBSdkLog.d(TAG, seqNum,
                    "[connect] get session cost: " + ((System.nanoTime() - start) / 1000000));
            // Connection timing is recorded only when a session was obtained.
            statistcs.onConnected();
            return session;
        } catch (NoNetworkException e1) {
            statusCode = -1;
            statistcs.onException("NO_NET");
            TBSdkLog.e(TAG, seqNum, "[connect]NO network");
        } catch (TimeoutException e2) {
            TBSdkLog.e(TAG,
                    seqNum, "[connect]ACCS TimeoutException" + NetworkStatusHelper.getNetworkDetail(), e2);
            statistcs.onException("ACCS TimeoutException");
            statusCode = -16;
        } catch (ConnectException e3) {
            TBSdkLog.e(TAG,
                    seqNum, "[connect]ACCS connectException" + NetworkStatusHelper.getNetworkDetail(), e3);
            statistcs.onException("ACCS Connect Exception");
            statusCode = -14;
        } catch (NoAvailableStrategyException e4) {
            TBSdkLog.e(TAG, seqNum, "[connect]no available strategy", e4);
            statistcs.onException("no available strategy");
            statusCode = -14;
        } catch (Exception e) {
            statistcs.onException(e.getMessage());
            statusCode = -17;
            TBSdkLog.e(TAG, seqNum, "[connect]error happened", e);
        }

        TBSdkLog.i(TAG, seqNum, NetworkStatusHelper.getNetworkDetail());
        return null;
    }

    /**
     * Returns a parcelable wrapper around futureResponse. With no network, that future is an
     * ErrorFutureResponse for code -1, and no request is queued or timed.
     */
    public ParcelableFuture async() {

        String url = config.getOrigUrl().toString();
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNum, "[async] accs request. Url=" + url);
        }

        if (!NetworkStatusHelper.isNetworkAvailable()) {
            futureResponse = new ErrorFutureResponse(-1, repeater, statistcs);
        } else {
            // Paths that URLUtils marks as background get background priority, and all others get
            // normal priority.
            setPriority(URLUtils.isBackgroundApi(config.getOrigUrl().getPath()) ? anetwork.channel.entity.Task.TaskPriority.background : anetwork.channel.entity.Task.TaskPriority.normal);
            // The future is there before the request runs, as its callbacks write to it.
            if (isSync) {
                futureResponse = new SyncAccsTaskFuture(this);
            } else {
                futureResponse = new AccsTaskFuture(this);
            }
            // The timeout is armed before the request is queued, so a request that finishes at
            // once removes it.
            commitTimeoutTask();
            // taskFuture keeps the pool's handle to the queued run.
            taskFuture = ThreadPoolExecutorFactory.getAccsThreadPoolExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        doRequest();
                    } catch (Exception e) {
                        TBSdkLog.e(TAG, seqNum, "[asyncSend]async Error. URL=" + config.getOrigUrl(), e);
                        statistcs.onException("AsyncSendError: " + e.getMessage());
                        // Exceptions thrown out of doRequest on the pool thread end the task with
                        // -17.
                        onFinish(-17);
                    }
                }
            });
        }

        return new ParcelableFutureResponse(futureResponse);
    }

    void onFinish(int statusCode) {
        // Each call sets isFinish, removes the timeout task and emits a finish event with the
        // given code. Callers include the timeout, cancel, the final chunk and the error paths.
        isFinish.set(true);
        DelayTaskMgr.removeTask(timeoutTask);
        DefaultFinishEvent event = new DefaultFinishEvent(statusCode, statistcs.getStatisticData());
        statistcs.onFinish(event, false);

        // In sync mode the code is stored before the future's onFinish releases its latch, so a
        // waiting get already sees it.
        if (isSync) {
            ((SyncAccsTaskFuture) futureResponse).setHttpCode(statusCode);
            ((SyncAccsTaskFuture) futureResponse).onFinish(statistcs.getStatisticData());
        } else {
            repeater.onFinish(event);
        }
        TBSdkLog.d(TAG,
                seqNum, "[onFinish] statusCode: " + statusCode);
    }

}
