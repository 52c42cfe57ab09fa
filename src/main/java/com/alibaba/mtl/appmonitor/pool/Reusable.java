package com.alibaba.mtl.appmonitor.pool;

/**
 * An object that ReusePool hands out again once it has been offered back.
 */
public interface Reusable {

    /**
     * Drops what the last use left; ReusePool calls it when the object is offered back.
     */
    public void clean();

    /**
     * Takes the values given to ReusePool.poll, in their order.
     */
    public void fill(Object... params);
}
