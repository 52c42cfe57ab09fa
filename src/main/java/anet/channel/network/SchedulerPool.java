/*
 * Provides one shared single-thread ScheduledThreadPoolExecutor, created on first use.
 */
package anet.channel.network;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class SchedulerPool {

    private static volatile ScheduledThreadPoolExecutor instance;
    static final AtomicInteger threadCounter = new AtomicInteger();


    public static ScheduledThreadPoolExecutor getInstance() {
        // Double-checked locking: the outer check avoids the lock once the pool exists, the inner
        // check stops two racing threads from both creating one, and the volatile field makes the
        // finished pool visible to other threads.
        if (instance == null) {
            synchronized (SchedulerPool.class) {
                if (instance == null) {
                    instance = new ScheduledThreadPoolExecutor(1, new SchedulerThreadFactory());

                }
            }
        }
        return instance;
    }
}
