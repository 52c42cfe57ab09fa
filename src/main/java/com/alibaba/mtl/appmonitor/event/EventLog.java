/*
 * A pooled, mutable record that events fill in before it is written out. fill takes no parameters;
 * clean clears every field and empties args, so a reused record carries nothing over.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.pool.Reusable;

import java.util.HashMap;
import java.util.Map;

/**
 * An event written as a UT log record: event id, page, arg1-3 and further named args.
 */
public class EventLog implements Reusable{
    public int eventId;
    public String page;
    public String arg1;
    public String arg2;
    public String arg3;
    /**
     * Created once per object and only cleared by clean, never replaced.
     */
    public Map<String,String> args = new HashMap<String,String>();

    @Override
    public void fill(Object... params){
    }

    @Override
    public void clean(){
        eventId = 0;
        page = null;
        arg1 = null;
        arg2 = null;
        arg3 = null;
        args.clear();
    }
}
