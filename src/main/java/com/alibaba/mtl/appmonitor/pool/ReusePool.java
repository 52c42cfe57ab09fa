/*
 * A singleton pool that keeps offered objects in a lock-free queue for each concrete class. poll
 * takes a queued instance, or builds one through the no-arg constructor, and then fills it; offer
 * cleans an object and queues it. Pooled types therefore need an accessible no-arg constructor and
 * must reset all their state in clean.
 */
package com.alibaba.mtl.appmonitor.pool;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Process-wide pool of Reusable objects, one queue per class.
 */
public class ReusePool {
    private static final ReusePool instance = new ReusePool();
    private final Map<Class<?>,Queue<Reusable>> queues = new ConcurrentHashMap<Class<?>,Queue<Reusable>>();

    public static ReusePool getInstance(){
        return instance;
    }

    /**
     * An offered instance of the class when there is one, else a new one; either way filled with
     * params.
     */
    public <T extends Reusable> T poll(Class<T> clazz, Object... params){
        // Looked up by the exact requested class, so a subclass instance that was offered back is
        // reused only when that subclass is polled.
        Queue<Reusable> queue = queues.get(clazz);
        Reusable reusable = queue == null ? null : queue.poll();
        if(reusable == null){
            try{
                reusable = clazz.getDeclaredConstructor().newInstance();
            }catch(Exception e){
                // Reflection failures, such as a missing no-arg constructor, surface as an
                // IllegalStateException with the cause attached.
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
        }
        reusable.fill(params);
        return clazz.cast(reusable);
    }

    /**
     * Cleans the object and keeps it for the next poll of its class, so the caller must not use it
     * afterwards.
     */
    public void offer(Reusable reusable){
        reusable.clean();
        Queue<Reusable> queue = queues.get(reusable.getClass());
        if(queue == null){
            // putIfAbsent followed by get makes threads that race to create the queue all end up
            // using the same one.
            queues.putIfAbsent(reusable.getClass(), new ConcurrentLinkedQueue<Reusable>());
            queue = queues.get(reusable.getClass());
        }
        queue.offer(reusable);
    }
}
