/*
 * A singleton registry of Metric objects keyed by module and monitor point. The map is concurrent,
 * so registration and lookup can happen on different threads without external locking.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered monitor points, by module and monitor point.
 */
public class MetricRepo {
    private static final MetricRepo repo = new MetricRepo();
    private Map<String,Metric> metrics = new ConcurrentHashMap<String,Metric>();

    public static MetricRepo getRepo(){
        return repo;
    }

    /**
     * A point registered again takes the new metric.
     */
    public void add(String module,String monitorPoint,Metric metric){
        // The key is the module, then "$", then the monitor point; for example, net and session
        // give "net$session".
        metrics.put(module + "$" + monitorPoint, metric);
    }

    /**
     * Null for a point never registered.
     */
    public Metric getMetric(String module,String monitorPoint){
        return metrics.get(module + "$" + monitorPoint);
    }
}
