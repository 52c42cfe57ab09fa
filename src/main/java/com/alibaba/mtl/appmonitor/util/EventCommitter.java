/*
 * Turns loggable events into flat UT field maps and sends them on one of two paths: a single event
 * goes to EventManager's map-based recording, and a batch of per-dimension aggregates goes through
 * the default UTTracker. Both paths share toLogFields, which builds the map and then offers the
 * event and its EventLog back to ReusePool. Every object passed in must therefore be treated as
 * released once the call returns.
 */
package com.alibaba.mtl.appmonitor.util;

import com.alibaba.mtl.appmonitor.event.BaseEvent;
import com.alibaba.mtl.appmonitor.event.EventLog;
import com.alibaba.mtl.appmonitor.event.EventManager;
import com.alibaba.mtl.appmonitor.event.Loggable;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.appmonitor.pool.ReusePool;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.base.UTLogFieldsScheme;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where events leave their callers. A single event is written as its UT log record and recorded
 * by EventManager, which folds it into the pending aggregates; a batch of aggregates is handed to
 * the analytics SDK's tracker.
 */
public class EventCommitter {

    /**
     * The event is offered back to the pool, so the caller must not use it afterwards.
     */
    public static void commit(Loggable event){
        // toLogFields runs first, so EventManager only ever receives the copied fields, by which
        // time the event is already back in the pool.
        EventManager.getInstance().recordFromMap(toLogFields(event));
    }

    /**
     * Sends one log record per aggregate, then offers the aggregates and their keys to the pool.
     */
    public static void commitEvents(Map<UTDimensionValueSet,List<BaseEvent>> events){
        // One tracker is fetched and reused for the whole batch.
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        for(Map.Entry<UTDimensionValueSet,List<BaseEvent>> entry : events.entrySet()){
            for(BaseEvent event : entry.getValue()){
                // Each aggregate is pooled inside toLogFields right after its fields are copied,
                // yet the map's value lists still reference it.
                tracker.send(toLogFields((Loggable)event));
            }
            // A key is offered only after all of its events are sent; the map itself is not
            // cleared, so callers should not read it again.
            ReusePool.getInstance().offer(entry.getKey());
        }
    }

    /**
     * The event's log as UT fields: EVENTID, PAGE and ARG1-3 beside the log's args. The event and
     * its log go back to the pool.
     */
    private static Map<String,String> toLogFields(Loggable event){
        EventLog log = event.toEventLog();
        // Args are copied first, so the five fixed keys overwrite any same-named entries; for
        // example, an args value under the EVENTID key is replaced by String.valueOf(eventId).
        Map<String,String> fields = new HashMap<String,String>(log.args);
        fields.put(UTLogFieldsScheme.EVENTID.toString(), String.valueOf(log.eventId));
        fields.put(UTLogFieldsScheme.PAGE.toString(), log.page);
        fields.put(UTLogFieldsScheme.ARG1.toString(), log.arg1);
        fields.put(UTLogFieldsScheme.ARG2.toString(), log.arg2);
        fields.put(UTLogFieldsScheme.ARG3.toString(), log.arg3);
        // Both offers come after every read from log and event, because the pooled objects are
        // handed back for reuse.
        ReusePool.getInstance().offer(log);
        ReusePool.getInstance().offer(event);
        return fields;
    }
}
