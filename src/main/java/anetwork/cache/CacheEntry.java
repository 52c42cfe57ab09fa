/*
 * Serializable record for one cached response: body bytes, headers, encoding, modification and
 * expiry times, ETag, MIME type, a compressed flag and a CacheStatus.
 */
package anetwork.cache;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * mtop-sdk 缓存对象。
 */
public class CacheEntry implements Serializable {

    public byte[] data;

    public Map<String,List<String>> headers;

    public String encoding;

    /**
     * 最后修改或更新时间
     */
    public long lastModified;

    /**
     * 过期时间
     */
    public long expireTime;


    /**
     * ETag
     */
    public String etag;

    /**
     * 缓存的内容格式
     */
    public String mimeType;

    public boolean isCompressed;

    public CacheStatus status;


}
