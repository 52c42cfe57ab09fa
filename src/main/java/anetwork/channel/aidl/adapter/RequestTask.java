package anetwork.channel.aidl.adapter;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import mtopsdk.common.util.TBSdkLog;

/**
 * 远程代理请求任务类
 *
 */
public class RequestTask implements Callable {
    private static final String TAG = "ANet.RequestTask";
    private Callable<?> mCall;
    /**
     * Released by call() once mCall returns or throws, or by cancel(). get() blocks until one of
     * them has run. The count is 1, so the first release wins and later ones do nothing.
     */
    private CountDownLatch locked = new CountDownLatch(1);

    public RequestTask(Callable<?> call) {
        mCall = call;
    }

    @Override
    public Object call() throws Exception {
        TBSdkLog.i(TAG, "[call]");
        Object mObj = null;
        try {
            if (mCall != null) {
                mObj = mCall.call();
            }
        } finally {
            locked.countDown();
        }
        return mObj;
    }

    public boolean cancel(FutureResponse response) {
        locked.countDown();
        if (response != null) {
            return RemoteGetterHelper.removeTask(response);
        }
        return false;
    }

    public void get() throws InterruptedException {
        locked.await();
    }

    /**
     * cancel() is what removes a task, so one that is no longer registered counts as cancelled
     * (and done).
     */
    public boolean isCancelled(FutureResponse response) {
        return !RemoteGetterHelper.containsTask(response);
    }

    public boolean isDone(FutureResponse response) {
        return !RemoteGetterHelper.containsTask(response);
    }
}
