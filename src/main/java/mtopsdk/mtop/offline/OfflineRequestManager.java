/*
 * Singleton that replays queued requests once the network is usable again. Construction registers
 * for network status changes, creates a daemon single-thread executor and starts a looper thread
 * whose handler owns a wake-up task that repeats every 5 minutes. Network recovery, the timer and
 * user switches each lead to a wake-up message on that handler. The handler takes requests from
 * the queue one at a time, runs each synchronously on the executor with a 20-second wait, and
 * stops at the first failure. The handler is assigned on the looper thread, so it can still be
 * null just after construction.
 */
package mtopsdk.mtop.offline;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class OfflineRequestManager implements INetworkStatusListener {

    private static final String TAG = "mtopsdk.OfflineRequestManager";

    // single instance
    private static volatile OfflineRequestManager instance = null;
    // task queue
    OfflineRequestQueue offlineRequestQueue = null;
    // executors
    ExecutorService singleThreadExecutor = null;
    // looper thread handler
    volatile OfflineHandler  handler;
    // wake up interval by time (of a looping task in handler)
    private static final long WAKE_UP_TIMER_INTERVAL       = 5 * 60 * 1000;
    // wake up interval by user status switch
    private static final long WAKE_UP_USER_SWITCH_INTERVAL = 2 * 60 * 1000;
    // possible states of the network
    private NetworkStatusHelper.NetworkStatus networkStatus;

    // constructor
    private OfflineRequestManager() {
        TBSdkLog.d(TAG, "OfflineRequestManager constructor");
        // Captured at construction so that the first status change has something to compare
        // against.
        networkStatus = NetworkStatusHelper.getStatus();

        offlineRequestQueue = new OfflineRequestQueue();
        // Registered before the handler exists, which is why onNetworkStatusChanged checks the
        // handler for null.
        Monitor.addListener(this);

        // executor for sending offline requests
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Daemon threads, so a pending replay does not keep the process alive.
                Thread ret = new Thread(r, "MTOPSDK OfflineRequest Execute Thread:" + r.hashCode());
                ret.setDaemon(true);
                return ret;
            }
        };
        singleThreadExecutor = Executors.newSingleThreadExecutor(threadFactory);

        // start looper thread to send requests
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // Looper.prepare must run before the Handler is created so the handler binds
                    // to this thread; every handleMessage call then runs here.
                    Looper.prepare();
                    handler = new OfflineHandler();
                    // kick out off the cycle timer
                    handler.postDelayed(wakeUpTask, WAKE_UP_TIMER_INTERVAL);
                    // Blocks, dispatching messages for the lifetime of the thread.
                    Looper.loop();
                } catch (Exception e) {
                    // If setup fails the thread ends and the handler may remain null.
                    TBSdkLog.e(TAG, "fail to start looper thread");
                }
            }
        });
        t.setName("MTOPSDK OfflineRequest Handler Thread:");
        t.start();
    }

    // singleton
    public static OfflineRequestManager getInstance() {
        if (instance == null) {
            synchronized (OfflineRequestManager.class) {
                if (instance == null) {
                    instance = new OfflineRequestManager();
                }
            }
        }
        return instance;
    }

    // test if there is messages unprocessed
    final boolean hasMessages() {
        // Dereferences the handler without a null check. Both message kinds are checked so that at
        // most one wake-up is pending at a time.
        return handler.hasMessages(WAKE_UP_BY_NETWORK_STATUS) || handler.hasMessages(WAKE_UP_BY_TIMER);
    }

    private boolean isQueueEmpty() {
        return offlineRequestQueue.isEmpty();
    }

    // try to retrieve a task request from the queue
    final MtopProxy retrieveOfflineRequest() {
        MtopProxy mtopProxy = null;
        try {
            // Any exception is logged and turned into null, which the handler loop treats as an
            // empty queue.
            mtopProxy = offlineRequestQueue.getRequest();
        } catch (Exception e) {
            TBSdkLog.e(TAG, "Exception happened in retrieve offline request", e);
        }
        return mtopProxy;
    }

    // add offline request to queue
    public boolean addOfflineRequest(MtopProxy mtopProxy) {
        boolean ret = false;
        try {
            // Returns false when the queue rejects the request or an exception occurs.
            ret = offlineRequestQueue.addRequest(mtopProxy);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "Exception happened in add offline request", e);
        }
        return ret;
    }

    /**
     * INetworkStatusListener implements
     */
    @Override
    public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
        // Repeated reports of the same status are ignored.
        if (this.networkStatus != networkStatus) {
            // Recovery means the old status ordinal is at or below NO and the new one is above it.
            if (OfflineHelper.isNetworkRecover(this.networkStatus, networkStatus)) {
                if (handler != null && !isQueueEmpty() && !hasMessages()) {
                    // Wakes the sender 3 seconds later, but only if there is queued work and no
                    // wake-up is already pending.
                    handler.sendEmptyMessageDelayed(WAKE_UP_BY_NETWORK_STATUS, 3 * 1000);
                }
            }

            // Stored even when no recovery happened, so the next comparison uses the latest
            // status.
            this.networkStatus = networkStatus;
        }
    }

    @Override
    public void onNetworkQualityChanged() {

    }

    public void userStatusChange() {
        // Runs on the shared SDK pool, because rebuilding the queue reads the disk cache.
        MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    offlineRequestQueue.userStatusChanged();

                    // With the queue non-empty and no timer message pending, the pending wake-up
                    // task is replaced by one firing in 300000 - 120000 = 180000 ms, leaving only
                    // one cycle scheduled.
                    if (!isQueueEmpty() && !handler.hasMessages(WAKE_UP_BY_TIMER)) {
                        long nextInterval = WAKE_UP_TIMER_INTERVAL - WAKE_UP_USER_SWITCH_INTERVAL;
                        handler.removeMessages(WAKE_UP_BY_TIMER);
                        handler.removeCallbacks(wakeUpTask);
                        handler.postDelayed(wakeUpTask, nextInterval);
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        });
    }

    /**
     * offline handler
     */
    static class OfflineHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only the two wake-up codes trigger a replay; any other message is ignored.
            if (message.what != WAKE_UP_BY_NETWORK_STATUS && message.what != WAKE_UP_BY_TIMER) {
                return;
            }
            try {
                // While offline, nothing is sent and the requests stay queued. A failing status
                // check is treated the same way.
                if (OfflineHelper.isNetworkOffline()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            while (true) {
                final MtopProxy mtopProxy = OfflineRequestManager.getInstance().retrieveOfflineRequest();
                // A null result ends the loop; it comes from an empty queue or from a cache entry
                // that could not be read.
                if (mtopProxy == null) {
                    return;
                }
                try {
                    // sending thread
                    Future<Boolean> f = OfflineRequestManager.getInstance().singleThreadExecutor.submit(
                            new Callable<Boolean>() {
                                @Override
                                public Boolean call() {
                                    // The request has already been removed from the queue and the
                                    // cache, so a failure here does not put it back. A network
                                    // error or an invalid session counts as a failure.
                                    MtopResponse response = mtopProxy.syncApiCall();
                                    // no more queuing in case of network issues
                                    if (!response.isNetworkError() && !response.isSessionInvalid()) {
                                        TBSdkLog.d(TAG, "Offline request succeed");
                                        return true;
                                    } else {
                                        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                                            TBSdkLog.e(TAG, "Offline request failed" + response.toString());
                                        }
                                        OfflineRequestStatistic.getInstance().onSendFailCount();
                                        return false;
                                    }
                                }
                            }
                    );
                    // continue with the next request on success
                    if (f.get(20, TimeUnit.SECONDS)) {
                        continue;
                    }
                } catch (Exception e) {
                    OfflineRequestStatistic.getInstance().onSendFailCount();
                    TBSdkLog.e(TAG, "Exception happened in Offline request", e);
                }
                // stop sending after a failed request
                return;
            }
        }
    }

    // wake up related
    private static final int WAKE_UP_BY_NETWORK_STATUS = 1;
    /**
     * Message codes used as Message.what for the two wake-up sources.
     */
    private static final int WAKE_UP_BY_TIMER = 2;
    // cycle task for wake up
    Runnable wakeUpTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Reschedules itself only while the queue is non-empty and no timer message is
                // pending. Once the chain stops, only userStatusChange posts it again.
                if (!isQueueEmpty() && !handler.hasMessages(WAKE_UP_BY_TIMER)) {
                    handler.sendEmptyMessage(WAKE_UP_BY_TIMER);
                    // add next cycle timer
                    handler.postDelayed(this, WAKE_UP_TIMER_INTERVAL);
                }
            } catch (Exception e) {
                /* do nothing */
            }
        }
    };

}
