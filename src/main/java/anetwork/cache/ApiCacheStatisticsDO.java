/*
 * Mutable holder for the seven cache counters that ApiCacheStatistics accumulates, persists and
 * hands to an uploader; it has no logic beyond string formatting.
 */
package anetwork.cache;

/**
 * mtop-sdk 缓存统计数据。
 */
class ApiCacheStatisticsDO {
	//缓存请求次数
	public long requestCount;
	//缓存命中数
	public long hitCount;
	//网络访问数
	public long networkCount;
	//读缓存总耗时
	public long readCacheTotalTimeCost;

	//写缓存数
	public long writeCacheCount;
	//写缓存总耗时
	public long writeCacheTotalTimeCost;
	//写缓存大小
	public long writeCacheTotalSize;

	public ApiCacheStatisticsDO() {

	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ApiCacheStatisticsDO [");
		builder.append("requestCount=").append(requestCount);
		builder.append(", hitCount=").append(hitCount);
		builder.append(", networkCount=").append(networkCount);
		builder.append(", readCacheTotalTimeCost=").append(readCacheTotalTimeCost);
		builder.append(", writeCacheCount=").append(writeCacheCount);
		builder.append(", writeCacheTotalTimeCost=").append(writeCacheTotalTimeCost);
		builder.append(", writeCacheTotalSize=").append(writeCacheTotalSize);
		builder.append("]");
		return builder.toString();
	}

}
