/*
 * Contract for sending a ParcelableRequest either asynchronously, with a listener and a
 * cancellable future, or synchronously to a NetworkResponse; implementations extend Stub.
 */
package anetwork.channel.aidl;

import android.os.RemoteException;

/**
 * One way of sending requests.
 */
public interface RemoteNetwork {

    ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) throws RemoteException;

    NetworkResponse syncSend(ParcelableRequest request) throws RemoteException;

    abstract class Stub implements RemoteNetwork {
    }
}
