/*
 * Folds counter commits for one key into a count and a running sum; for example, values 2.5 and
 * 1.5 give arg2 "2" and arg3 "4.0".
 */
package com.alibaba.mtl.appmonitor.event;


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
        EventLog el = newEventLog();
        el.arg2 = String.valueOf(count);
        el.arg3 = String.valueOf(value);
        return el;
    }

    @Override
    public void clean(){
        // Resets both totals so the pooled object starts its next key from zero.
        super.clean();
        this.count = 0;
        this.value = 0;
    }
}
