/*
 * Holds one counter sample: a value plus a count that is 1 once a value has been set and 0
 * otherwise. createFromMap takes the value from ARG3 and ignores ARG2, and toEventLog writes the
 * count to arg2 and the value to arg3.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.pool.ReusePool;
import com.alibaba.mtl.appmonitor.util.NumberUtils;
import com.ut.mini.base.UTLogFieldsScheme;

import java.util.Map;

public class CounterEvent extends BaseEvent implements Loggable{

    /**
     * Either 0 or 1; only setValue raises it, and only clean clears it.
     */
    private int count;
    private double value;

    public static CounterEvent createFromMap(Map<String,String> map){
        Integer eventId = NumberUtils.parseInteger(map.get(UTLogFieldsScheme.EVENTID.toString()));
        String module = map.get(UTLogFieldsScheme.PAGE.toString());
        String monitorPoint = map.get(UTLogFieldsScheme.ARG1.toString());
        
        Double value = NumberUtils.parseDouble(map.get(UTLogFieldsScheme.ARG3.toString()));
        String arg = map.get("arg");
        
        CounterEvent counterEvent = ReusePool.getInstance().poll(CounterEvent.class, eventId, module, monitorPoint,arg);
        // A record without a number in ARG3 leaves the event unset (count and value 0).
        if(value != null){
            counterEvent.setValue(value);
        }
        return counterEvent;
    }
    
    @Override
    public EventLog toEventLog(){
            EventLog el = ReusePool.getInstance().poll(EventLog.class);
            el.eventId = eventId;
            el.page = module;
            el.arg1 = monitorPoint;
            el.arg2 = String.valueOf(count);
            // String.valueOf on a double always has a decimal part, so a value of 3 is written as
            // "3.0".
            el.arg3 = String.valueOf(value);
            if(arg != null){
                    el.args.put("arg", arg);
            }
            return el;
    }
    
    @Override
    public void clean(){
        super.clean();
        this.count = 0;
        this.value = 0;
    }
    
    public double getValue() {
       return value;
    }

    public void setValue(double value) {
       // The count goes to 1 for any value, so setValue(0) still marks the event as holding one
       // sample.
       this.count = 1;
       this.value = value;
    }
}
