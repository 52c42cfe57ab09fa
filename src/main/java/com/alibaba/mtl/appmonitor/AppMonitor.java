/*
 * A static facade over MetricRepo and EventManager. register stores a Metric keyed by module and
 * monitor point. Stat.commit and Counter.commit hand values to the EventManager singleton, tagged
 * with the STAT or COUNTER event id. The single-value Stat.commit first looks up the registered
 * metric to name its measure, so it does nothing until register has run for that point.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.event.EventManager;
import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.MetricRepo;

/**
 * The SDK's entry to monitoring: a monitor point is registered with its measures and dimensions,
 * then stats and counters are committed to it through EventManager.
 */
public class AppMonitor {

    public static void register(String module,String monitorPoint,MeasureSet measureSet,DimensionSet dimensionSet){
        // A new Metric is built on every call, so registering a point again replaces the earlier
        // sets and any transaction id the old Metric held.
        MetricRepo.getRepo().add(module, monitorPoint, new Metric(measureSet, dimensionSet));
    }

    public static class Stat {

        /**
         * Refused, as EventManager.commitStat does, for a point never registered. The sets are
         * the commit's from then on.
         */
        public static void commit(String module,String monitorPoint,DimensionValueSet dimensionValues,MeasureValueSet measureValues){
            // The argument order flips here: measures are passed before dimensions.
            EventManager.getInstance().commitStat(EventType.STAT.getEventId(), module, monitorPoint, measureValues, dimensionValues);
        }

        /**
         * The value is the point's first declared measure. Refused for a point never registered.
         */
        public static void commit(String module,String monitorPoint,DimensionValueSet dimensionValues,double value){
            Metric metric = MetricRepo.getRepo().getMetric(module, monitorPoint);
            if(metric != null){
                MeasureValueSet measureValues = MeasureValueSet.create();
                // The point must declare at least one measure for get(0) to succeed. For example,
                // a point declared with measures time then size turns commit(..., 12.0) into
                // {time=12.0}.
                measureValues.setValue(metric.getMeasureSet().getMeasures().get(0).getName(), value);
                commit(module, monitorPoint, dimensionValues, measureValues);
            }
        }
    }

    public static class Counter {

        public static void commit(String module,String monitorPoint,String arg,double value){
            // No registered metric is looked up here, and arg is passed on unchanged.
            EventManager.getInstance().commitCounter(EventType.COUNTER.getEventId(), module, monitorPoint, arg, value);
        }
    }
}
