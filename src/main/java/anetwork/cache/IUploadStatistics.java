/*
 * Single-method sink; the implementation decides where each period's statistics go.
 */
package anetwork.cache;

/**
 * Where a finished period of cache statistics goes.
 */
public interface IUploadStatistics {

    void upload(ApiCacheStatisticsDO statistics);
}
