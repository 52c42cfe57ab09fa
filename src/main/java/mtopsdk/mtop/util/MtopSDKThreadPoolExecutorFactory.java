/*
 * Runs every submitted task in one cached pool, which makes a thread when none is idle and reuses
 * idle ones with no upper limit, so many async calls at once mean as many threads.
 */
package mtopsdk.mtop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's worker threads (daemons), for async calls and work kept off the caller's thread.
 */
public class MtopSDKThreadPoolExecutorFactory {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MTOPSDK Worker:" + COUNT.incrementAndGet());
            // Daemon threads do not keep the JVM from exiting; the names count up: "MTOPSDK
            // Worker:1", "MTOPSDK Worker:2".
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
