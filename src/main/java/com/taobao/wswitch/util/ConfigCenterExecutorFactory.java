/*
 * Hands out one shared scheduled executor created when the class loads; with a single thread,
 * submitted tasks run one after another in submission order, and a task that blocks holds up all
 * later ones.
 */
package com.taobao.wswitch.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * The config center's worker: one daemon thread, so its loads, syncs and pushes run in turn.
 */
public class ConfigCenterExecutorFactory {

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ConfigCenter Worker");
            // Daemon, so a pending task never keeps the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ScheduledExecutorService getDefaultScheduledExecutorService() {
        return EXECUTOR;
    }
}
