/*
 * A mutable map of measure name to MeasureValue. create takes it from the pool, and clean empties
 * it when it is offered back.
 */
package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.appmonitor.pool.Reusable;
import com.alibaba.mtl.appmonitor.pool.ReusePool;

import java.util.HashMap;
import java.util.Map;

/**
 * Measure values of one stat, by measure name. Pooled like DimensionValueSet.
 */
public class MeasureValueSet implements Reusable {
    private Map<String,MeasureValue> map = new HashMap<String,MeasureValue>();

    public static MeasureValueSet create(){
        return ReusePool.getInstance().poll(MeasureValueSet.class);
    }

    public void setValue(String name,double value){
        // Each call wraps the double in a new MeasureValue and replaces any earlier value stored
        // under the name.
        map.put(name, new MeasureValue(value));
    }

    public void setValue(String name,MeasureValue value){
        // The given object is stored by reference, not copied.
        map.put(name, value);
    }

    public Map<String,MeasureValue> getMap(){
        return map;
    }

    @Override
    public void fill(Object... params){
    }

    @Override
    public void clean(){
        map.clear();
    }
}
