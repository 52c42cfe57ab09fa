/*
 * Implements Network by turning each Request into a ParcelableRequest and forwarding it to a
 * RemoteNetwork delegate; the public constructor uses HttpNetworkDelegate, and subclasses pass
 * their own.
 */
package anetwork.channel.http;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;

/**
 * Sends requests over HTTP.
 */
public class HttpNetwork implements Network {

    private final RemoteNetwork delegate;

    public HttpNetwork(Context context) {
        this(new HttpNetworkDelegate(context));
    }

    protected HttpNetwork(RemoteNetwork delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response syncSend(Request request, Object context) {
        try {
            // A RemoteException from the delegate gives null instead of being thrown.
            return delegate.syncSend(new ParcelableRequest(request));
        } catch (RemoteException e) {
            return null;
        }
    }
}
