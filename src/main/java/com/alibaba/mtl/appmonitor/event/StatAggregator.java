/*
 * Groups stat commits for one monitor point by their exact dimension values, keeping a count and
 * per-measure sums for each group. addValues copies both sets into internal maps, and toEventLog
 * writes all groups to arg2 as a JSON array. clean drops every group so the pooled object can
 * serve another key.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The stats recorded for one module/monitorPoint: per set of dimension values, how many and the
 * sum of each measure. Written as arg2, a JSON list of those records.
 */
public class StatAggregator extends BaseEvent implements Loggable{
    /**
     * Keyed by a copied dimension map, whose equals and hashCode depend only on its contents, so
     * commits with equal values land in one record.
     */
    private Map<Map<String,String>,Record> records = new HashMap<Map<String,String>,Record>();

    private static class Record{
        Map<String,String> dimensions;
        Map<String,Double> measures = new HashMap<String,Double>();
        int count;
    }

    /**
     * The values are copied: the sets stay the caller's.
     */
    public synchronized void addValues(DimensionValueSet dimensionValues,MeasureValueSet measureValues){
        // A fresh copy becomes the key, and null dimensions fall into the empty-map group.
        Map<String,String> dimensions = new HashMap<String,String>();
        if(dimensionValues != null){
            dimensions.putAll(dimensionValues.getMap());
        }
        Record record = records.get(dimensions);
        if(record == null){
            record = new Record();
            record.dimensions = dimensions;
            records.put(dimensions, record);
        }
        record.count++;
        if(measureValues != null){
            for(Map.Entry<String,MeasureValue> measure : measureValues.getMap().entrySet()){
                Double sum = record.measures.get(measure.getKey());
                // For example, two commits with {host=a}, the first with time 3 and the second
                // with time 5, give count 2 and time 8.0. A measure missing from a commit simply
                // adds nothing.
                record.measures.put(measure.getKey(), (sum == null ? 0 : sum) + measure.getValue().getValue());
            }
        }
    }

    @Override
    public synchronized EventLog toEventLog(){
        EventLog el = newEventLog();
        el.arg2 = JSON.toJSONString(new ArrayList<Record>(records.values()));
        return el;
    }

    @Override
    public void clean(){
        super.clean();
        records.clear();
    }
}
