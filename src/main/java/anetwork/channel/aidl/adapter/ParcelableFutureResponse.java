/*
 * Adapts a java.util.concurrent Future of a Response to the ParcelableFuture interface: cancel,
 * isCancelled and isDone pass straight through, and get waits a number of milliseconds.
 */
package anetwork.channel.aidl.adapter;

import android.os.RemoteException;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A task's future as a ParcelableFuture; a failed wait comes out as a RemoteException.
 */
public class ParcelableFutureResponse extends ParcelableFuture.Stub {

    private final Future<Response> future;

    public ParcelableFutureResponse(Future<Response> future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public NetworkResponse get(long timeout) throws RemoteException {
        try {
            // A timeout, an interruption, a failed task and a ClassCastException when the Response
            // is not a NetworkResponse all become one RemoteException carrying the exception's
            // text.
            return (NetworkResponse) future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            throw new RemoteException(e.toString());
        }
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }
}
