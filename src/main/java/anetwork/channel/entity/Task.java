/*
 * Wraps one request configuration with its statistics, callback repeater, priority and creation
 * time. Its ordering puts normal tasks before background ones and, within a priority, the most
 * recently created first. A static counter shared by all tasks supplies sequence numbers for
 * generated identifiers.
 */
package anetwork.channel.entity;

import android.os.Handler;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.statist.Statistics;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * rpc 任务
 *
 *
 */
public class Task implements Comparable<Task> {
    // 类似sequence的一个计数器
    private static AtomicInteger seq = new AtomicInteger(0);

    //配置
    public RequestConfig config;

    //优先级
    protected TaskPriority priority = TaskPriority.normal;

    public Repeater repeater;

    //统计信息
    public Statistics statistcs;

    protected final long createdTime;//创建时间

    private final static int mask = 0x7fffffff;//mask

    /**
     * 初始化rpc task
     */
    public Task(RequestConfig config, ParcelableObject callback, Handler handler,
                ParcelableNetworkListener listener) {
        // A null config is rejected before Statistics and Repeater are built from it.
        if (config == null) {
            throw new InvalidParameterException("request is null");
        }
        this.config = config;
        this.statistcs = new Statistics(config);
        this.repeater = new Repeater(callback, handler, listener, config);
        createdTime = System.currentTimeMillis();
    }

    public String appendSeqNo(String prefix, String postfix) {
        StringBuilder builder = new StringBuilder();
        if (prefix != null) {
            builder.append(prefix).append(".");
        }
        if (postfix != null) {
            // The shared counter advances only when a postfix is given; e.g. prefix "req", postfix
            // "s" and counter 7 give "req.s7", while a null postfix gives "req." with no number.
            int n = seq.incrementAndGet();
            builder.append(postfix);
            // The mask clears the sign bit, so once the counter wraps past the int maximum the
            // appended number is still non-negative.
            builder.append(n & mask);
        }
        return builder.toString();
    }

    @Override
    public int compareTo(Task another) {
        if (priority != another.priority) {
            // Only two priorities exist, so differing means one of each, and the normal one sorts
            // first.
            return priority == TaskPriority.normal ? -1 : 1;
        } else {
            // Subtracts this task's time from the other's, so the newer task sorts earlier; e.g.
            // this at 2000 and another at 1000 gives -1000, placing this first.
            return (int) (another.createdTime - createdTime);
        }
    }

    public void setPriority(TaskPriority priority) {
        this.priority = priority;
    }

    public enum TaskPriority {
        normal, background
    }
}
