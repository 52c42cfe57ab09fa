/*
 * Schedules Task objects on one shared single-thread ScheduledThreadPoolExecutor, to run now or
 * after a delay in milliseconds. Task.run calls sendTaskDelayed again to requeue itself when it
 * starts early or repeats. Every method ignores a null task.
 */
package anetwork.channel.task;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 延迟任务管理器
 */
public class DelayTaskMgr {
    private static final String TAG = "ANet.DelayTaskMgr";
    /**
     * With one core thread, tasks run in turn on the same named thread, so a slow runnable delays
     * every task due after it.
     */
    static ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ANet.DelayTaskThread");
                }
            });

    /**
     * 移除任务
     * 
     * @param task
     */
    public static void removeTask(Task task) {
        if (task != null) {
            task.cancel(); // the executor queues a wrapper, which remove(task) cannot find
            scheduledThreadPoolExecutor.remove(task);
        }
    }

    /**
     * 将任务添加到任务管理器，并立即执行
     * 
     * @param task
     */
    public static void sendTask(Task task) {
        sendTaskDelayed(task, 0);
    }

    /**
     * 将任务添加到任务管理器，并延迟指定时间执行
     * 
     * @param task
     * @param delayMills
     */
    public static void sendTaskDelayed(Task task, long delayMills) {
        if (task != null) {
            scheduledThreadPoolExecutor.schedule(task, delayMills, TimeUnit.MILLISECONDS);
        }
    }
}
