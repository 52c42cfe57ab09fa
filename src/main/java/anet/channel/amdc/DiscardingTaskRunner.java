/*
 * Runs dispatch requests one at a time on a one-thread pool with a bounded queue, dropping
 * whatever overflows.
 */
package anet.channel.amdc;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class DiscardingTaskRunner {

    public final int queueCapacity;
    public final int corePoolSize;
    public final int maxPoolSize;
    private ThreadPoolExecutor executor;

    public DiscardingTaskRunner() {
        queueCapacity = 10;
        corePoolSize = 1;
        maxPoolSize = 1;
        // With one thread and a queue of 10, one task can run while 10 wait; an 11th waiting
        // submission is silently discarded by DiscardPolicy. The 60-second keep-alive only affects
        // threads above the core count, so it never applies here.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(queueCapacity), new ThreadPoolExecutor.DiscardPolicy());
    }

    public void submit(Object request) {
        if (executor != null) {
            // Each task holds the runner and the request; signing and sending happen later on the
            // pool thread.
            SignRequestTask task = new SignRequestTask(this, request);
            executor.execute(task);
        }
    }

}
