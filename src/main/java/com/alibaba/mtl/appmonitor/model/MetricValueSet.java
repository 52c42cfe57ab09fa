/*
 * Collects the aggregators pending under one key, one per module, monitor point and arg. Each is
 * found by a linear search and taken from the pool on first use. eventCount grows with every
 * getEvent call, and getEvents returns a snapshot of the list. clean empties the list and resets
 * the count.
 */
package com.alibaba.mtl.appmonitor.model;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.event.BaseEvent;
import com.alibaba.mtl.appmonitor.pool.Reusable;
import com.alibaba.mtl.appmonitor.pool.ReusePool;

import java.util.ArrayList;
import java.util.List;

/**
 * The pending aggregates under one UT key, one per module/monitorPoint/arg, and the number of
 * events folded into them.
 */
public class MetricValueSet implements Reusable {
    private List<BaseEvent> events = new ArrayList<BaseEvent>();
    private int eventCount;

    /**
     * The aggregate for module/monitorPoint/arg, taken from the pool on first use. The caller
     * folds one event into it, so each call counts one event.
     */
    public synchronized BaseEvent getEvent(Integer eventId,String module,String monitorPoint,String arg,Class<? extends BaseEvent> clazz){
        // The count is taken before the lookup, so reusing an existing aggregator also counts; for
        // example, three commits to one key give one aggregator and a count of 3.
        eventCount++;
        for(BaseEvent event : events){
            // TextUtils.equals treats two null args as equal, so commits without an arg share one
            // aggregator.
            if(event.module.equals(module) && event.monitorPoint.equals(monitorPoint) && TextUtils.equals(event.arg, arg)){
                return event;
            }
        }
        BaseEvent event = ReusePool.getInstance().poll(clazz, eventId, module, monitorPoint, arg);
        events.add(event);
        return event;
    }

    public synchronized int getEventCount(){
        return eventCount;
    }

    public synchronized List<BaseEvent> getEvents(){
        // A copy, so callers can iterate over it while other threads add events.
        return new ArrayList<BaseEvent>(events);
    }

    @Override
    public void fill(Object... params){
    }

    @Override
    public void clean(){
        events.clear();
        eventCount = 0;
    }
}
