/*
 * Mutable record of one cache event. Fields for the kind of event that did not happen stay false
 * or 0.
 */
package anetwork.cache;

/**
 * One cache read (isRequest: hit or not, gone to the network or not, its time) or write (its size
 * and time), as ApiCacheStatistics counts it.
 */
public class CacheStatisticsRecord {

    public boolean isRequest;
    public boolean isHit;
    public boolean isNetwork;
    public long readCacheTimeCost;

    public boolean isWrite;
    public long writeCacheSize;
    public long writeCacheTimeCost;
}
