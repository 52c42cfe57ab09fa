package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.pool.ReusePool;

/**
 * The counter values recorded for one module/monitorPoint/arg: how many and their sum, written
 * as arg2 and arg3 like a CounterEvent.
 */
public class CounterAggregator extends BaseEvent implements Loggable{
    private int count;
    private double value;

    public synchronized void addValue(double value){
        this.count++;
        this.value += value;
    }

    @Override
    public synchronized EventLog toEventLog(){
        EventLog el = ReusePool.getInstance().poll(EventLog.class);
        el.eventId = eventId;
        el.page = module;
        el.arg1 = monitorPoint;
        el.arg2 = String.valueOf(count);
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
}
