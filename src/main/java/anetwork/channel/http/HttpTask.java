/*
 * Runs one HTTP request as a Callable, repeating connection attempts until no redirect or retry is
 * wanted, then reporting a single finish event. A caller that queues the task calls onEnterQueue
 * with its Future, which arms a 20-second delayed task that cancels that Future if it is still not
 * done. call then records the execute time, logs the queue wait in debug mode, and runs sync.
 * onFinish is guarded by an atomic flag, so the finish event reaches the statistics and the
 * repeater once, and it removes the pending timeout.
 */
package anetwork.channel.http;

import android.os.Handler;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Result;
import anetwork.channel.entity.Task;
import anetwork.channel.task.DelayTaskMgr;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

public class HttpTask extends Task implements Callable<Response> {
    private static final String	TAG	= "ANet.HttpTask";
    /**
     * Set by the first onFinish; sync checks it before each attempt and stops looping once the
     * task has finished.
     */
    private AtomicBoolean       isFinish = new AtomicBoolean(false);
    /**
     * Millisecond timestamps; enterQueueTime stays 0 when onEnterQueue was never called, and call
     * then skips the wait-time log.
     */
    private volatile long enterQueueTime, executeTime;
    private anetwork.channel.task.Task timeoutTask = null;
    private final String seqNum;

    public HttpTask(RequestConfig config, ParcelableObject cacheObject, Handler handler, ParcelableNetworkListener networkListener) {
        super(config, cacheObject, handler, networkListener);
        // The derived sequence number is handed to statistics and repeater so all their logs carry
        // the same id.
        seqNum = appendSeqNo(config.getSeqNo(), "HttpTask");
        statistcs.setSeqNo(seqNum);
        repeater.setSeqNo(seqNum);
    }

    public Response call() {
        onExecute();
        // waitTime is executeTime minus enterQueueTime, e.g. queued at 1000 and run at 1250 gives
        // 250 ms.
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable) && enterQueueTime != 0) {
            StringBuilder tempLog = new StringBuilder();
            tempLog.append(" enterQueueTime=").append(enterQueueTime).append(" executeTime=").append(executeTime).append(" waitTime=")
                    .append(executeTime - enterQueueTime).append(" url=").append(config.getOrigUrl());
            TBSdkLog.d(TAG, seqNum, tempLog.toString());
        }
        return sync();
    }

    public void onEnterQueue(final Future future) {
        enterQueueTime = System.currentTimeMillis();
        if (future != null) {
            // cancels the queued request if it has not finished within the delay
            timeoutTask = new anetwork.channel.task.Task(new Runnable() {
                @Override
                public void run() {
                    if (!future.isDone()) {
                        future.cancel(true);
                    }
                }
            });
            // 20000 ms; onFinish removes this task, so it matters only for requests still pending
            // after 20 seconds.
            DelayTaskMgr.sendTaskDelayed(timeoutTask, 20000L);
        }
    }

    public void onExecute() {
        executeTime = System.currentTimeMillis();
    }

    void onFinish(int httpCode) {
        // compareAndSet lets only the first caller through, so the timeout removal and the finish
        // event happen at most once.
        if (isFinish.compareAndSet(false, true)) {
            if (timeoutTask != null) {
                DelayTaskMgr.removeTask(timeoutTask);
            }
            DefaultFinishEvent event = new DefaultFinishEvent(httpCode, statistcs.getStatisticData());
            statistcs.onFinish(event, true);
            repeater.onFinish(event);
            TBSdkLog.d(TAG, seqNum, "[onFinish] statusCode: " + httpCode);
        }
    }

    public NetworkResponse sync() {
        // Starts as an empty Result so that, if the task finished before the first attempt, the
        // response is built from this default.
        Result result = new Result();
        boolean needRetry;
        do {
            needRetry = false;
            if (isFinish.get()) {
                break;
            }
            result = ConnectionHelper.connect(config, repeater, statistcs);
            boolean needRedirect;
            // A redirect is followed only when both config flags allow it and the result asks for
            // one; each one raises the redirect count.
            if (config.getFollowRedirects() && config.isAllowRedirect() && result.needRedirect) {
                needRedirect = true;
                config.increaseRedirectTime();
            } else {
                needRedirect = false;
            }
            needRetry = needRedirect;

            // A retry is considered only when no redirect is taken; it clears the config's
            // IP-request flag first, and the retry count is copied into the statistics even when
            // no further retry is allowed.
            if (!needRedirect && result.needRetry) {
                if (config.isAllowRetry()) {
                    config.setIpRequest(false);
                    needRetry = true;
                    config.increaseRetryTime();
                }
                if (statistcs.getStatisticData() != null) {
                    statistcs.getStatisticData().retryTime = config.getCurrentRetryTimes();
                }
            }
            // IP请求异常，自动降级到域名重试
            if (result.forceRetry) {
                // This applies whatever isAllowRetry says and even after a redirect decision.
                needRetry = true;
                TBSdkLog.i(TAG, seqNum, "[sync]" + "ip请求异常，自动降级到域名重试");
            }

            // On a mobile cmwap connection any further attempt clears the shared isCMWapIpRequest
            // flag, which NetworkStatusHelper.isIpRequest then returns for cmwap.
            if (needRetry && NetworkStatusHelper.getStatus().isMobile() ) {
                if( NetworkStatusHelper.getNetType().equals("cmwap")){
                    NetworkStatusHelper.isCMWapIpRequest = false;
                }
            }
        } while (needRetry);

        // The last attempt's code, body and headers form the response; onFinish runs first so the
        // statistics are finished before being attached.
        onFinish(result.httpCode);
        NetworkResponse networkResponse = new NetworkResponse(result.httpCode, result.out, result.header);
        networkResponse.setStatisticData(statistcs.getStatisticData());

        return networkResponse;
    }
}
