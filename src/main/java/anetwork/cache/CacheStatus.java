package anetwork.cache;

/**
 * <p>缓存数据的状态。</p>
 * FRESH：未失效，即缓存数据不需要刷新。
 * NEED_UPDATE: 需要刷新，但是过期数据依然可以读取
 * TIMEOUT :过期，强制不允许显示，并且强制进行网络刷新
 */
public enum CacheStatus {
    /**
     * Listed from least to most stale; only TIMEOUT forbids showing the cached data.
     */
    FRESH,
    NEED_UPDATE,
    /**
     * 强制过期,则强制刷新.
     */
    TIMEOUT
}
