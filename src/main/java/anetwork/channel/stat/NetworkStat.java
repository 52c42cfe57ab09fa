/*
 * A process-wide map from URL to its latest StatisticData. It is returned by reference, so callers
 * read and overwrite entries in it directly.
 */
package anetwork.channel.stat;

import anetwork.channel.statist.StatisticData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last statistics of each URL requested.
 */
public class NetworkStat {

    /**
     * ConcurrentHashMap lets request threads put and read at the same time without locking, and it
     * rejects null keys and null values.
     */
    private static final Map<String, StatisticData> networkStat = new ConcurrentHashMap<String, StatisticData>();

    public static Map<String, StatisticData> getNetworkStat() {
        return networkStat;
    }
}
