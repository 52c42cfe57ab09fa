/*
 * Adapts a remote ParcelableNetworkListener into a local Binder stub. Callbacks are forwarded to
 * the wrapped listener, and when it is null they do nothing or return false. The wrapped
 * listener's state flags are copied once at construction and reported from getListenerState.
 */
package anetwork.channel.util;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;

public class CommonNetworkListener extends ParcelableNetworkListener.Stub {
    private static final String TAG = "ANet.CommonNetworkListener";
    ParcelableNetworkListener listener;
    /**
     * Bit flags describing which callbacks the listener wants. They stay 0 when there is no
     * wrapped listener or the remote query fails.
     */
    protected byte state = 0;

    @Override
    public byte getListenerState() {
        return state;
    }

    protected void initState() {
        if (listener != null) {
            try {
                // OR-ing keeps any bits a subclass set before, and a RemoteException leaves state
                // as it was.
                state |= listener.getListenerState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public CommonNetworkListener(ParcelableNetworkListener listener) {
        this.listener = listener;
        initState();
    }

    @Override
    public void onDataReceived(DefaultProgressEvent progressEvent, ParcelableObject ctx) throws RemoteException {
        if (listener != null)
            listener.onDataReceived(progressEvent, ctx);
    }

    @Override
    public boolean onDegrade(int statusCode, String url, String statusText, int errorCode) {
        return false;
    }

    @Override
    public boolean onDegradeRedirect() throws RemoteException {
        // Returns false both when nothing is wrapped and when the wrapped listener declines.
        return listener != null ? listener.onDegradeRedirect() : false;
    }

    @Override
    public void onFinished(DefaultFinishEvent finishEvent, ParcelableObject ctx) throws RemoteException {
        if (listener != null)
            listener.onFinished(finishEvent, ctx);
    }

    @Override
    public void onInputStreamGet(ParcelableInputStream stream, ParcelableObject ctx) throws RemoteException {
        if (listener != null)
            listener.onInputStreamGet(stream, ctx);
    }

    @Override
    public boolean onResponseCode(int code, ParcelableHeader header, ParcelableObject ctx) throws RemoteException {
        return listener != null ? listener.onResponseCode(code, header, ctx) : false;
    }
}
