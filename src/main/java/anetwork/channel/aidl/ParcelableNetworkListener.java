/*
 * Listener contract whose callbacks carry this package's event types plus the caller's
 * ParcelableObject. Every method may throw RemoteException, and Stub is an empty abstract base for
 * implementations.
 */
package anetwork.channel.aidl;

import android.os.RemoteException;

/**
 * Hears how a request goes. getListenerState tells by its bits which callbacks the listener wants;
 * 0 means none, and the request is then sent for its future's result.
 */
public interface ParcelableNetworkListener {

    /**
     * A byte, so at most eight callback bits can be set.
     */
    byte getListenerState() throws RemoteException;

    void onDataReceived(DefaultProgressEvent progressEvent, ParcelableObject context) throws RemoteException;

    void onFinished(DefaultFinishEvent finishEvent, ParcelableObject context) throws RemoteException;

    void onInputStreamGet(ParcelableInputStream stream, ParcelableObject context) throws RemoteException;

    /** Whether the listener takes over a request that failed with the code. */
    boolean onDegrade(int statusCode, String url, String statusText, int errorCode) throws RemoteException;

    boolean onDegradeRedirect() throws RemoteException;

    /** A response's code; a negative code is a failure the listener may take over (true). */
    boolean onResponseCode(int code, ParcelableHeader header, ParcelableObject context) throws RemoteException;

    abstract class Stub implements ParcelableNetworkListener {
    }
}
