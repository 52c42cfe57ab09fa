/*
 * Future for a sent request; every method may throw RemoteException. Stub is an empty abstract
 * base that implementations extend.
 */
package anetwork.channel.aidl;

import android.os.RemoteException;

/**
 * A sent request's future.
 */
public interface ParcelableFuture {

    boolean cancel(boolean mayInterruptIfRunning) throws RemoteException;

    /** Waits at most timeout ms for the response. */
    NetworkResponse get(long timeout) throws RemoteException;

    boolean isCancelled() throws RemoteException;

    boolean isDone() throws RemoteException;

    abstract class Stub implements ParcelableFuture {
    }
}
