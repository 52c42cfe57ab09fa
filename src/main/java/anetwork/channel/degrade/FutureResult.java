/*
 * Wraps the future of a request whose underlying future can be replaced mid-flight, and forwards
 * cancel, get, isCancelled and isDone to the current delegate. The degrade delegate creates it
 * empty, sets the SPDY future, and on fallback calls refreshDelegate with the HTTP future. The
 * volatile flag tells a get already blocked on the old future to call get again on the new one.
 * With no delegate, get returns null and the boolean methods return false.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import mtopsdk.common.util.TBSdkLog;

public class FutureResult extends ParcelableFuture.Stub {
    private static final String TAG = "ANet.FutureResult";

    /**
     * 接口调用的实体
     */
    public ParcelableFuture delegate;

    /**
     * 标记delegate已经刷新了
     */
    volatile boolean delegateRefreshed = false;

    private FutureResult() {
    }

    /**
     * @param delegate 接口调用的实体
     *
     */
    public FutureResult(ParcelableFuture delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean result = false;
        if (delegate != null) {
            try {
                result = delegate.cancel(mayInterruptIfRunning);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public NetworkResponse get(long timeout) throws RemoteException {
        // No delegate is set when the SPDY send threw, and then no response is returned.
        if (delegate == null)
            return null;
        NetworkResponse response = delegate.get(timeout);

        // A refresh during the wait means the old response belongs to the abandoned SPDY request.
        // The call clears the flag and waits again, with the full timeout, on the new delegate. A
        // 20 s timeout can therefore block for up to about 40 s in total.
        if (delegateRefreshed) {
            delegateRefreshed = false;
            // 重新执行一次
            response = get(timeout);
        }

        return response;
    }

    @Override
    public boolean isCancelled() {
        boolean isCanceled = false;
        try {
            // Remote or other exceptions from the delegate are swallowed and reported as false;
            // isDone below follows the same rule.
            isCanceled = delegate != null && delegate.isCancelled();
        } catch (Exception e) {

        }
        return isCanceled;
    }

    @Override
    public boolean isDone() {
        boolean isDone = false;
        try {
            isDone = delegate != null && delegate.isDone();
        } catch (Exception e) {

        }
        return isDone;
    }

    /**
     * 重设request的取消future
     *
     * @param future 新的future
     */
    public void refreshDelegate(ParcelableFuture future) {
        TBSdkLog.i(TAG, "[refreshDelegate]");
        // The flag is set before the delegate is swapped, so a waiting get that sees it will
        // re-read the delegate.
        delegateRefreshed = true;
        setDelegate(future);
    }

    /**
     * 设置调用接口的具体实体
     *
     * @param defaultNetwork 调用接口的具体实体
     */
    public void setDelegate(ParcelableFuture defaultNetwork) {
        delegate = defaultNetwork;
    }
}
