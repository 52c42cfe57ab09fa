/*
 * Serves remote network calls by turning each parcelled request into an AccsTask on the ACCS
 * protocol. The async path returns the task's future wrapped for the caller, and the sync path
 * reuses the async path and waits on that future.
 */
package anetwork.channel.accs;

import android.content.Context;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.degrade.FutureResult;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;

public class AccsDelegate extends RemoteNetwork.Stub {

    private static final String TAG = "ANet.AccsDelegate";

    public AccsDelegate(Context context) {
        // The SDK settings are initialised with the given context when the delegate is built,
        // before either send method can run.
        NetworkSdkSetting.init(context);
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {

        RequestConfig config = new RequestConfig(request, RequestConfig.PROTOCOL_ACCS);

        AccsTask task = new AccsTask(config, null, null, listener);
        return new FutureResult(task.async());
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) {
        NetworkResponse response = null;
        // A null listener makes AccsTask treat the request as synchronous, so the task buffers the
        // reply in a SyncAccsTaskFuture instead of reporting to a listener.
        ParcelableFuture future = this.asyncSend(request, null);
        try {
            // Any exception from waiting is printed and swallowed, and the method then returns
            // null.
            response = future.get(20000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

}
