/*
 * Submits each request as an HttpTask to the priority thread pool and returns the task's Future
 * wrapped as a ParcelableFutureResponse. syncSend takes the same path with no listener and then
 * blocks on the result.
 */
package anetwork.channel.http;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.entity.RequestConfig;

import java.util.concurrent.Future;

import mtopsdk.common.util.TBSdkLog;

/**
 * Sends requests over HTTP, each as an HttpTask on the priority pool.
 */
public class HttpNetworkDelegate extends RemoteNetwork.Stub {

    private static final String TAG = "ANet.HttpNetworkDelegate";

    public HttpNetworkDelegate(Context context) {
        NetworkSdkSetting.init(context);
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {
        HttpTask task = new HttpTask(new RequestConfig(request, RequestConfig.PROTOCOL_HTTP), null, null, listener);
        Future<Response> future = ThreadPoolExecutorFactory.getPriorityThreadPoolExecutor().submit(task);
        // The task is told its Future only after submission, because submit is what creates it.
        task.onEnterQueue(future);
        return new ParcelableFutureResponse(future);
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) {
        try {
            // Waits at most 20000 ms; a timeout or a failed task arrives as a RemoteException and
            // gives null.
            return asyncSend(request, null).get(20000L);
        } catch (RemoteException e) {
            TBSdkLog.w(TAG, request.getSeqNo(), "[syncSend] no response", e);
            return null;
        }
    }
}
