/*
 * Keeps process-wide traffic totals in a concurrent map of atomic counters. It also counts
 * requests, so that every PERSIST_TRAFFIC_THRESHOLD-th one asks TrafficStatistics to persist them.
 * TrafficStatistics reads, refills and resets the map.
 */
package anetwork.channel.traffic;

import anetwork.channel.http.NetworkSdkSetting;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.common.util.StringUtils;

public final class TrafficStatsManager {

	/**
	 * key 格式为：bizId$destType$domain
	 */
	private static ConcurrentHashMap<String, TrafficStatsEntity> trafficStatsMap = new ConcurrentHashMap<String, TrafficStatsEntity>();

	private static AtomicLong requestCounter = new AtomicLong(0);

	private TrafficStatsManager() {

	}

	/**
	 * 更新流量
	 *
	 * @param bizId
	 * @param destType
	 * @param domain
	 * @param traffic
	 * @return
	 */
	public static long addAndGet(int bizId, int destType, String domain, long traffic) {
		if (!StringUtils.isBlank(domain)) {
			String key = StringUtils.concatStr2LowerCase(String.valueOf(bizId), String.valueOf(destType), domain);
			// With putIfAbsent, the first caller's entry starts at its own traffic, and later
			// callers add to it. Example: 100 then 40 returns 100, then 140. A blank domain
			// records nothing and returns traffic unchanged.
			TrafficStatsEntity exist = trafficStatsMap.putIfAbsent(key, new TrafficStatsEntity(traffic));
			if (null != exist) {
				traffic = exist.addAndGet(traffic);
			}
		}
		return traffic;
	}

	/**
	 * Takes an already built key, as recovery does with the keys of a stored snapshot.
	 */
	public static long addAndGet(String key, long traffic) {
		if (!StringUtils.isBlank(key)) {
			TrafficStatsEntity exist = trafficStatsMap.putIfAbsent(key, new TrafficStatsEntity(traffic));
			if (null != exist) {
				traffic = exist.addAndGet(traffic);
			}
		}
		return traffic;
	}

	public static void count() {
		// With a threshold of 20, persist runs on the 20th, 40th and later multiples. The
		// threshold is read on every call.
		if (requestCounter.incrementAndGet() % TrafficStatistics.PERSIST_TRAFFIC_THRESHOLD == 0) {
			if (NetworkSdkSetting.trafficStatistics != null) {
				NetworkSdkSetting.trafficStatistics.persistTrafficStats();
			}
		}
	}

	public static ConcurrentHashMap<String, TrafficStatsEntity> getTrafficStatsMap() {
		return trafficStatsMap;
	}

	public static void reset(){
		// Swaps in a new map instead of clearing the old one, so a map fetched earlier from
		// getTrafficStatsMap() keeps its old entries.
		trafficStatsMap = new ConcurrentHashMap<String, TrafficStatsEntity>();
	}

	static class TrafficStatsEntity {

		public AtomicLong mSize = null;

		public TrafficStatsEntity(long trafficSize) {
			mSize = new AtomicLong(trafficSize);
		}

		public long addAndGet(long value) {
			return mSize.addAndGet(value);
		}

		public long get() {
			return mSize.get();
		}

		public void reset() {
			mSize.set(0L);
		}

		public void set(long newSize) {
			mSize.set(newSize);
		}
	}
}
