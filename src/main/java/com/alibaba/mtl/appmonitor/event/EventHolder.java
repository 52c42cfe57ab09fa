/*
 * Holds one in-flight transaction for a monitor point. fill stamps the start time and takes fresh
 * value sets from the pool, and addDimensions merges dimension values into them. Each measure is
 * timed from addMeasure until isEndOf stores its elapsed milliseconds. When isEndOf returns true,
 * the collected sets are complete; isTimeout marks holders that have been open too long. All
 * timing uses elapsedRealtime, so changes to the wall clock do not affect it.
 */
package com.alibaba.mtl.appmonitor.event;

import android.os.SystemClock;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.pool.ReusePool;

import java.util.HashMap;
import java.util.Map;

/**
 * One open transaction: its dimensions, and its measures, each timed in milliseconds from
 * addMeasure to isEndOf.
 */
public class EventHolder extends BaseEvent{
    /**
     * Five minutes; a holder older than this counts as timed out.
     */
    private static final long TIMEOUT_MILLIS = 5 * 60 * 1000;

    private long createTime;
    private Map<String,Long> openMeasures = new HashMap<String,Long>();
    private MeasureValueSet measureValues;
    private DimensionValueSet dimensionValues;

    @Override
    public void fill(Object... params){
        super.fill(params);
        // elapsedRealtime keeps counting through deep sleep and ignores changes to the wall clock.
        createTime = SystemClock.elapsedRealtime();
        measureValues = ReusePool.getInstance().poll(MeasureValueSet.class);
        dimensionValues = ReusePool.getInstance().poll(DimensionValueSet.class);
    }

    public synchronized void addDimensions(DimensionValueSet dimensions){
        // Merges rather than replaces, so later calls add new keys or overwrite existing ones.
        dimensionValues.setMap(dimensions.getMap());
    }

    /**
     * Starts timing the measure; a measure added again starts over.
     */
    public synchronized void addMeasure(String measure){
        openMeasures.put(measure, SystemClock.elapsedRealtime());
    }

    /**
     * Ends a started measure with its elapsed time. True when no measure is left open, so the
     * transaction is over; false for a measure that was not started.
     */
    public synchronized boolean isEndOf(String measure){
        Long start = openMeasures.remove(measure);
        if(start == null){
            return false;
        }
        // For example, a measure started at 1000 ms and ended at 1250 ms stores 250 under its
        // name.
        measureValues.setValue(measure, SystemClock.elapsedRealtime() - start);
        // Any other measure still open keeps the transaction going.
        return openMeasures.isEmpty();
    }

    public MeasureValueSet getMeasureValues(){
        return measureValues;
    }

    public DimensionValueSet getDimensionValues(){
        return dimensionValues;
    }

    public boolean isTimeout(){
        // The comparison is strict, so a holder exactly five minutes old is not yet timed out.
        return SystemClock.elapsedRealtime() - createTime > TIMEOUT_MILLIS;
    }

    /**
     * The value sets were handed to the stat committed at the end, which offers them itself, so
     * they are only dropped here.
     */
    @Override
    public void clean(){
        super.clean();
        openMeasures.clear();
        measureValues = null;
        dimensionValues = null;
    }
}
