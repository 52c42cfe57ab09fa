/*
 * Adapts the SPDY stream callbacks of ACallback to a Future. A latch with a count of one is
 * released once the request ends by finish, session failure, stream close or cancel, and bDone and
 * bCanceled record how it ended. Blocking get is not supported here; callers read results through
 * callbacks or through AResult, which overrides it. Redirect and retry resend the same config
 * through AEngine with this object as the result, so a single future follows every attempt.
 */
package anetwork.channel.anet;

import anetwork.channel.Response;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.stat.report.StatReporter;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

public class AsyncResult extends ACallback implements Future<Response> {
    private static final String TAG = "ANet.AsyncResult";

    /**
     * Count of one; each ending path counts it down, and further countDown calls on a latch
     * already at zero have no effect.
     */
    protected CountDownLatch mCountDownLatch = new CountDownLatch(1);
    protected volatile boolean bCanceled = false;
    protected volatile boolean bDone = false;

    /**
     * 构造函数
     */
    public AsyncResult(RequestConfig config, Repeater forward, Statistics statistcs) {
        mConfig = config;
        mStatistcs = statistcs;
        mForward = forward;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        TBSdkLog.i(TAG, "[cancel]");
        if (!bDone) {
            super.doCancel();
            // A stream id of 0 means none has been assigned yet, so there is no stream to reset;
            // the result is still marked cancelled below.
            if (mStreamId == 0) {
                TBSdkLog.w(TAG, "还没有返回streamId,取消不了");
            } else {
                try {
                    // Reads the session under mSessionLock; -2005 is the code that AResult's close
                    // and failure callbacks map to -5.
                    synchronized (mSessionLock) {
                        if (null != mSession) {
                            mSession.streamReset(mStreamId, -2005);
                        }
                    }
                } catch (Throwable e) {
                    TBSdkLog.w(TAG, "[sydy]: mSession.streamReset() exception while do cancel.", e);
                    Map<String, String> map = StatisticsUtil.getArgsMap("[sydy]: mSession.streamReset() exception while do cancel.", e, mConfig);
                    StatReporter.commitEvent("Page_Net_Exception",
                            65114, 222, "rt", mConfig.getHost(), map);
                }

            }
        } else {
            return false; // a request that has already finished is not cancelled
        }
        // This runs even when the reset failed.
        bDone = true;
        bCanceled = true;
        mCountDownLatch.countDown();
        return true;
    }

    @Override
    public void doFinish() {
        super.doFinish();
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "doFinish-time=" + (System.currentTimeMillis() - startReqTime));
        }

        // Unlike the failure and close callbacks, this marks the result done without checking
        // bDone first.
        bDone = true;
        mCountDownLatch.countDown();
    }

    @Override
    public Response get() throws ExecutionException {
        // Both get variants always throw; AResult overrides them with a blocking wait.
        throw new ExecutionException("NOT SUPPORT", null);
    }

    @Override
    public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        throw new ExecutionException("NOT SUPPORT", null);
    }

    @Override
    public boolean isCancelled() {
        return bCanceled;
    }

    @Override
    public boolean isDone() {
        return bDone;
    }

    @Override
    public void onDataFinished() {
    }

    @Override
    public void onDataReceiveSize(int totalSize, int dataSize, int extra, byte[] data) {
    }


    @Override
    public void onResponseCode(int responseCode, Map<String, List<String>> response) {
    }

    @Override
    public void onSessionFailed(int errorCode) {
        // Only the first ending event releases the latch; later ones find bDone already set.
        if (!bDone) {
            bDone = true;
            mCountDownLatch.countDown();
        }
    }

    @Override
    public void onStreamCloseCallback(int errorCode) {
        if (!bDone) {
            bDone = true;
            mCountDownLatch.countDown();
        }
    }

    @Override
    public void redirect() {
        if (bDone) {//任务已经完成的情况下,不允许跳转
            TBSdkLog.i(TAG, "task has done,no need redirect");
        } else {
            super.redirect();
            // The redirect count rises only after the request has been resent, whereas retry
            // raises its count before resending.
            AEngine.sendSocket(mConfig, this);
            mConfig.increaseRedirectTime();
            if (mStatistcs.getStatisticData() != null) {
                mStatistcs.getStatisticData().redirectTime = mConfig.getCurrentRedirectTimes();
            }
            TBSdkLog.i(TAG, "跳转当前请求:" + mConfig.getCurrentRedirectTimes());
        }
    }

    @Override
    public void retry() {
        if (bDone) {//任务已经完成的情况下,不允许重试
            TBSdkLog.i(TAG, "task has done,no need retry");
        } else {
            super.retry();
            mConfig.increaseRetryTime();
            AEngine.sendSocket(mConfig, this);
            if (mStatistcs.getStatisticData() != null) {
                mStatistcs.getStatisticData().retryTime = mConfig.getCurrentRetryTimes();
            }
            TBSdkLog.i(TAG, "重试当前请求:" + mConfig.getCurrentRetryTimes());
        }
    }
}
