/*
 * The base for pooled monitor events. fill sets the event's identity from the poll arguments,
 * newEventLog copies that identity into a pooled EventLog, and clean clears it before the object
 * goes back to the pool. Subclasses extend fill and clean and call super.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.pool.ReusePool;
import com.alibaba.mtl.appmonitor.pool.Reusable;

/**
 * What every pooled event carries: its event id and the module, monitor point and optional arg
 * it is reported under.
 */
public abstract class BaseEvent implements Reusable{
    public int eventId;
    public String module;
    public String monitorPoint;
    public String arg;

    /**
     * Takes eventId, module, monitorPoint and, when given, arg.
     */
    @Override
    public void fill(Object... params){
        // The casts are positional: an Integer id followed by two Strings. Any other types throw
        // ClassCastException.
        eventId = (Integer)params[0];
        module = (String)params[1];
        monitorPoint = (String)params[2];
        // arg is set only when a fourth parameter is passed; otherwise it keeps its value, which
        // clean has set to null.
        if(params.length > 3){
            arg = (String)params[3];
        }
    }

    /**
     * A pooled log record carrying this event's id, module (as page), monitor point (as arg1) and arg.
     */
    protected EventLog newEventLog(){
        EventLog el = ReusePool.getInstance().poll(EventLog.class);
        el.eventId = eventId;
        el.page = module;
        el.arg1 = monitorPoint;
        if(arg != null){
            el.args.put("arg", arg);
        }
        return el;
    }

    @Override
    public void clean(){
        eventId = 0;
        module = null;
        monitorPoint = null;
        arg = null;
    }
}
