/*
 * Keeps one process-wide map from API key to cache settings; the map is concurrent, so lookups and
 * additions may come from any thread.
 */
package mtopsdk.mtop.cache.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.cache.domain.ApiCacheDo;

/**
 * The APIs' cache settings, by API key ({@code MtopRequest.getKey()}: name$version in lower case).
 */
public class CacheConfigManager {

    private static final CacheConfigManager INSTANCE = new CacheConfigManager();

    private final Map<String, ApiCacheDo> apiCacheDos = new ConcurrentHashMap<String, ApiCacheDo>();

    public static CacheConfigManager getInstance() {
        return INSTANCE;
    }

    /** The API's settings, or null when it has none. */
    public ApiCacheDo getApiCacheDoByKey(String key) {
        return apiCacheDos.get(key);
    }

    /**
     * Replaces any settings already under the key; a null key or value makes the concurrent map
     * throw.
     */
    public void addApiCacheDo(String key, ApiCacheDo apiCacheDo) {
        apiCacheDos.put(key, apiCacheDo);
    }
}
