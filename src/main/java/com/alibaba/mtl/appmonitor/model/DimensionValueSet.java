/*
 * A mutable map of dimension name to value. create takes it from ReusePool, and clean empties it
 * when it is offered back. fill ignores its parameters, so a polled set starts empty only because
 * clean ran before it was offered.
 */
package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.appmonitor.pool.Reusable;
import com.alibaba.mtl.appmonitor.pool.ReusePool;

import java.util.HashMap;
import java.util.Map;

/**
 * Dimension values of one stat, by dimension name. Pooled: a set handed to a commit is the
 * commit's from then on.
 */
public class DimensionValueSet implements Reusable {
    private Map<String,String> map = new HashMap<String,String>();

    public static DimensionValueSet create(){
        return ReusePool.getInstance().poll(DimensionValueSet.class);
    }

    public void setValue(String name,String value){
        map.put(name, value);
    }

    /**
     * Adds the map's values; the map itself is not kept.
     */
    public void setMap(Map<String,String> values){
        // putAll overwrites existing keys and keeps the others; a null map throws
        // NullPointerException.
        map.putAll(values);
    }

    public Map<String,String> getMap(){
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
