/*
 * Turns a RequestConfig into a Future-backed request. async chooses a result object from the
 * listener's state, then either sends it through AEngine or, when there is no network, returns an
 * already-finished error future; both are wrapped for the parcelable interface. sync calls async
 * and waits.
 */
package anetwork.channel.anet;

import android.os.Handler;
import android.os.RemoteException;

import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;

import java.util.concurrent.Future;

public class ATask extends Task {
    private static final String TAG = "ANet.ATask";
    private final String seqNum;
    private ParcelableNetworkListener listener;

    public ATask(RequestConfig config, ParcelableObject monitor, Handler handler,
                 ParcelableNetworkListener listener) {
        super(config, monitor, handler, listener);
        // The derived sequence number is shared by the statistics and the repeater so that their
        // logs line up with this task.
        seqNum = appendSeqNo(config.getSeqNo(), "ATask");
        statistcs.setSeqNo(seqNum);
        repeater.setSeqNo(seqNum);
        this.listener = listener;
    }

    /**
     * 校验listener的状态
     *
     * @param listener
     * @return 状态校验是否通过
     */
    private boolean checkListener(ParcelableNetworkListener listener) {
        boolean result = false;
        if (listener != null) {
            try {
                int state = listener.getListenerState();
                // The listener counts as active if any bit in this mask is set; a RemoteException
                // leaves it inactive.
                if ((state & 0x17) != 0) {
                    result = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public ParcelableFuture async() {
        Future<Response> future = null;
        AsyncResult aresult = null;
        // An active listener gets a plain AsyncResult, whose get throws, so results reach it only
        // through callbacks; otherwise an AResult buffers the body for get.
        if (checkListener(listener)) {
            aresult = new AsyncResult(config, repeater, statistcs);
        } else {
            aresult = new AResult(config, repeater, statistcs);
        }
        if (!NetworkStatusHelper.isNetworkAvailable()) {
            future = new ErrorFutureResponse(-1, repeater, statistcs);
        } else {
            aresult = AEngine.send(config, aresult);
            future = aresult;
        }
        return new ParcelableFutureResponse(future);
    }

    public Response sync() {
        Response response = null;
        ParcelableFuture pfuture = async();
        try {
            // Any exception thrown by get yields null.
            response = pfuture.get(20000L);//超过20秒自动失败
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
