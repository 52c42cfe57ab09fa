/*
 * Creates daemon threads for SchedulerPool, so they do not keep the process from exiting. Each
 * name ends with the next value of a shared counter.
 */
package anet.channel.network;

import java.util.concurrent.ThreadFactory;

/**
 * Names the scheduler's threads by their count.
 */
class SchedulerThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "AWCN Scheduler" + SchedulerPool.threadCounter.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
