/*
 * Implements RemoteNetwork over SPDY by wrapping each request in a RequestConfig with
 * PROTOCOL_SPDY_3 and running it as an ATask; the constructor first runs the SDK's one-time init
 * with the given context.
 */
package anetwork.channel.anet;

import android.content.Context;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;

/**
 * Sends requests over SPDY.
 */
public class ANetworkDelegate extends RemoteNetwork.Stub {

    public ANetworkDelegate(Context context) {
        NetworkSdkSetting.init(context);
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {
        return new ATask(new RequestConfig(request, RequestConfig.PROTOCOL_SPDY_3), null, null, listener).async();
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) {
        // Runs with no listener, so no events are delivered; the task's sync result is cast to
        // NetworkResponse.
        return (NetworkResponse) new ATask(new RequestConfig(request, RequestConfig.PROTOCOL_SPDY_3), null, null, null).sync();
    }
}
