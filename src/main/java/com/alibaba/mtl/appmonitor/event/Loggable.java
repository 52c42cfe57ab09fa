/*
 * Pooled objects that can render themselves into an EventLog record.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.pool.Reusable;

public interface Loggable extends Reusable{
    public EventLog toEventLog();
}
