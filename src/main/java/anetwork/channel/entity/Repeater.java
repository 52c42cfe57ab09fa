/*
 * Wraps a ParcelableNetworkListener so each task event goes through post. post drops the event
 * when there is no listener, runs it on the handler's thread when a handler was given and inline
 * otherwise, and logs a RemoteException with the sequence number instead of throwing it. onDegrade
 * is the exception: it calls the listener at once on the caller's thread, because its boolean
 * answer is needed before the task goes on.
 */
package anetwork.channel.entity;

import android.os.Handler;
import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.util.IByteArrayWrapper;

import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * Passes a task's events on to its listener, with the caller's context: on the handler when there
 * is one. A failure the task wants to hand over (onDegrade) is offered to the listener as a
 * negative response code, which the listener takes over by answering true.
 */
public class Repeater {

    private static final String TAG = "ANet.Repeater";
    private final ParcelableObject context;
    private final Handler handler;
    private final ParcelableNetworkListener listener;
    /**
     * Not final and read only when a listener call fails, so a queued call logs whatever value is
     * set at the moment it fails.
     */
    private String seqNo;

    public Repeater(ParcelableObject context, Handler handler, ParcelableNetworkListener listener, RequestConfig config) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    private interface Call {
        void run() throws RemoteException;
    }

    private void post(final Call call) {
        if (listener == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    call.run();
                } catch (RemoteException e) {
                    TBSdkLog.w(TAG, seqNo, "listener failed", e);
                }
            }
        };
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void onResponseCode(final int code, final Map<String, List<String>> header) {
        post(() -> listener.onResponseCode(code, new ParcelableHeader(code, header), context));
    }

    public void onDataReceiveSize(final int index, final int total, final IByteArrayWrapper data) {
        // Each progress event carries the chunk's index, the chunk's length as the wrapper reports
        // it, the total the caller passes in, and the chunk's bytes.
        post(() -> listener.onDataReceived(new DefaultProgressEvent(index, data.getDataLength(), total, data.getByteArray()), context));
    }

    public void onFinish(final DefaultFinishEvent event) {
        post(() -> listener.onFinished(event, context));
    }

    public void onDegradeRedirect() {
        post(() -> listener.onDegradeRedirect());
    }

    /**
     * @return whether the listener took the failed request over
     */
    public boolean onDegrade(int errorCode, String host, String ip, int port) {
        try {
            // Without a listener nothing can take the failed request over, so the answer is false;
            // a RemoteException also counts as false.
            return listener != null && listener.onResponseCode(errorCode, null, context);
        } catch (RemoteException e) {
            TBSdkLog.w(TAG, seqNo, "listener failed", e);
            return false;
        }
    }
}
