/*
 * Wraps a Runnable with a cancel flag, an earliest start time on the elapsed-realtime clock and an
 * optional repeat interval, and runs it through DelayTaskMgr. A run that comes before executeTime
 * requeues itself for the remaining gap. A run that is due calls the runnable and, when repeating,
 * requeues itself after repeatInterval.
 */
package anetwork.channel.task;

import android.os.SystemClock;

/**
 * 任务类
 */
public class Task implements Runnable {

    /**
     * Volatile so that a cancel() from another thread is seen by run() on the executor thread.
     */
    private volatile boolean isCancel = false;
    Runnable runnable;
    private long executeTime;
    private volatile long repeatInterval;
    private boolean isRepeat;

    public Task(Runnable runnable) {
        this(runnable, false, 0);
    }

    public Task(Runnable runnable, boolean isRepeat, int repeatInterval) {
        super();
        this.runnable = runnable;
        this.isRepeat = isRepeat;
        this.repeatInterval = repeatInterval;
        // Starts at creation time, so a task sent with no delay is already due unless
        // updateExecuteTime moves it.
        this.executeTime = SystemClock.elapsedRealtime();
    }

    /**
     * 取消这个任务
     */
    public void cancel() {
        isCancel = true;
    }

    /**
     * 重复时间间隔
     * 
     * @return
     */
    public long getRepeatInterval() {
        return repeatInterval;
    }

    /**
     * 任务是否已经被取消了
     * 
     * @return
     */
    public boolean isCancelled() {
        return isCancel;
    }

    @Override
    public void run() {
        if (!isCancel) {
            long now = SystemClock.elapsedRealtime();
            // Example: the task is queued with delay 0, then updateExecuteTime(500) is called. run
            // finds it is 500 ms early, requeues itself with that delay, and the runnable runs on
            // the next pass.
            if (now < executeTime) {
                DelayTaskMgr.sendTaskDelayed(this, executeTime - now);
            } else {
                try {
                    runnable.run();
                } finally {
                    // The next run is queued after the runnable returns or throws, so the interval
                    // counts from the end of each run. cancel() stops it at the next start.
                    if (isRepeat) {
                        DelayTaskMgr.sendTaskDelayed(this, repeatInterval);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Task [runnable=" + runnable + ", executeTime=" + executeTime + ", repeatInterval=" + repeatInterval
                + ", isCancelled=" + isCancel + ", isRepeat=" + isRepeat + "]";
    }

    /**
     * 更新执行时间
     * 
     * @param millseconds
     */
    public void updateExecuteTime(long millseconds) {
        executeTime = SystemClock.elapsedRealtime() + millseconds;
    }

    /**
     * 更新运行间隔
     * 
     * @param repeatInterval
     */
    public void updateRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

}
