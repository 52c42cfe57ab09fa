/*
 * Tracks which config updates are in progress so concurrent callers do not start the same update
 * twice. enqueueIfAbsent marks a config as running and reports whether it already was, and dequeue
 * clears the mark when the update ends. A mark older than ten seconds counts as expired, so an
 * update that never dequeues can be retried later. All state lives in one static concurrent map
 * from config id to start time.
 */
package com.taobao.wswitch.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import mtopsdk.common.util.TBSdkLog;

public class ConfigStatusUtil {

    /**
     * log tag name
     */
    private static final String TAG = "wswitch.ConfigStatusUtil";

    /**
     * 检测是否超时时间10s
     */
    private static final long TIMEOUT = 10 * 1000;

    /**
     * 记录当前正在更新的配置项
     */
    private static final ConcurrentMap<String, Long> runningConfigs = new ConcurrentHashMap<String, Long>();

    /**
     * 直接移除配置的正在更新状态
     */
    public static void dequeue(String appKey, String configName, String key) {
        // Ids come from EntityHelper.getConfigKey, so an empty configName gives null and nothing
        // is removed.
        String configId = EntityHelper.getConfigKey(appKey, configName, key);
        if (StringUtils.isEmpty(configId)) {
            return;
        }
        runningConfigs.remove(configId);

        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            StringBuilder sb = new StringBuilder();
            sb.append("[dequeue] configId=");
            sb.append(" configId=").append(configId);
            sb.append(", ThreadName=").append(Thread.currentThread().getName());
            TBSdkLog.d(TAG, sb.toString());
        }
    }

    /**
     * 当前配置项如果已在queue中且未超时则返回true，否则填入queue并返回false
     * 配置key为空时返回false
     */
    public static boolean enqueueIfAbsent(String appKey, String configName, String key) {
        String configId = EntityHelper.getConfigKey(appKey, configName, key);
        // A null id returns false: the caller proceeds, but nothing is recorded for it.
        if (StringUtils.isEmpty(configId)) {
            return false;
        }
        long now = System.currentTimeMillis();
        //valueOld 之前的
        Long putResult = runningConfigs.put(configId, now);
        // put always stores now first, and the previous value then decides the result. For
        // example, a previous mark 3000 ms old gives true (already running), while one 12000 ms
        // old, or none at all, gives false and the caller owns the update with the new time.
        boolean result = putResult != null && now - putResult <= TIMEOUT;
        if (result) {
            runningConfigs.replace(configId, now, putResult); // the first time stays, so a stuck update times out
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                StringBuilder sb = new StringBuilder();
                sb.append("[enqueueIfAbsent]ConfigStatusUtil.enqueueIfAbsent->true ;");
                sb.append(" configId=").append(configId);
                sb.append(", ThreadName=").append(Thread.currentThread().getName());
                TBSdkLog.d(TAG, sb.toString());
            }
        } else if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            StringBuilder sb = new StringBuilder();
            sb.append("[enqueueIfAbsent]ConfigStatusUtil.enqueueIfAbsent->false ;");
            sb.append(" configId=").append(configId);
            sb.append(", now=").append(now);
            sb.append(", putResult:").append(putResult);
            sb.append(", timeout:").append(TIMEOUT);
            sb.append(", putResult:").append(putResult);
            sb.append(", [(now - putResult)>timeout]=").append(putResult == null ? true : now - putResult > TIMEOUT);
            sb.append(", ThreadName:").append(Thread.currentThread().getName());
            TBSdkLog.d(TAG, sb.toString());
        }
        return result;
    }

    /**
     * 检测配置项是否已经在queue中并且没有超时
     */
    public static boolean isGroupNameEnqueuedAndValid(String groupName) {
        if (StringUtils.isBlank(groupName)) {
            return false;
        }

        // Looks up groupName as the raw map key, without EntityHelper.getConfigKey, so it matches
        // only entries stored under exactly that string.
        Long time = runningConfigs.get(groupName);
        return time == null ? false : System.currentTimeMillis() - time < TIMEOUT;

    }
}
