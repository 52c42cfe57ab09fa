/*
 * Keeps four counters in one shared instance; they start at zero when the class loads and only
 * grow. Each on... method adds one atomically, so threads can count without locks.
 */
package mtopsdk.mtop.offline;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts of the offline requests: calls of offline-capable APIs, those made with no network, those
 * that could not be queued, and replays that failed.
 */
class OfflineRequestStatistic {

    private static final OfflineRequestStatistic INSTANCE = new OfflineRequestStatistic();

    private final AtomicInteger totalOpCount = new AtomicInteger();
    private final AtomicInteger offlineOpCount = new AtomicInteger();
    private final AtomicInteger opEnqueueFailCount = new AtomicInteger();
    private final AtomicInteger sendFailCount = new AtomicInteger();

    static OfflineRequestStatistic getInstance() {
        return INSTANCE;
    }

    void onTotalOpCount() {
        totalOpCount.incrementAndGet();
    }

    void onOfflineOpCount() {
        offlineOpCount.incrementAndGet();
    }

    void onOpEnqueueFailCount() {
        opEnqueueFailCount.incrementAndGet();
    }

    void onSendFailCount() {
        sendFailCount.incrementAndGet();
    }
}
