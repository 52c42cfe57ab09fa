/*
 * Keeps process-wide static state deciding whether a host's requests skip SPDY and go over HTTP.
 * Per-host DegradeInfo entries count recorded fallbacks and the time of the latest one. A host is
 * degraded while the global switch is on, while its count has reached the threshold, or within 30
 * seconds of its last fallback. isSpdyNeedDegrade adds DNS checks for SPDY support with or without
 * SSL, and init registers a listener that clears the per-host cache on certain network changes.
 */
package anetwork.channel.degrade.util;

import anetwork.channel.dns.DnsMgr;
import anetwork.channel.dns.DnsMgr.DnsInfo;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;

import java.net.URL;
import java.util.HashMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * 服务降级相关工具方法
 * 
 * 
 */
public class DegradeHelper {

    /**
     * 本地Log TAG
     */
    private static final String TAG = "ANet.DegradableNetwork";
    /**
     * SPDY关闭
     */
    private static boolean spdyDegradeSwitch = false;
    
    /**
     * 默认为每个HOST降级次数; 当达到该次数，每次均降级.
     */
    static int DEGRADE_THRESHOLD = 5;
    
    /**
     * HOST纬度
     */
    private static HashMap<String, DegradeInfo> spdyDegradeCache = new HashMap<String, DegradeInfo>();
    /**
     * 当前网络状态
     */
    static NetworkStatus networkStatus = NetworkStatusHelper.getStatus();

    /**
     * 清除所有数据
     */
    public synchronized static void clearAll() {
    	// Removes only the per-host entries; the global switch keeps its value.
    	spdyDegradeCache.clear();
    }
    
    /**
     * 清除指定Host的所有信息
     * @param host Host
     */
    public synchronized static void clearDegradeCache(String host) {
    	spdyDegradeCache.remove(host);
    }

    public static void init(){
        /**
         * NetworkChangeListener
         */
        INetworkStatusListener listener = new INetworkStatusListener() {

            @Override
            public void onNetworkStatusChanged(NetworkStatus networkType) {
                // The cache is cleared only on a real change to a status whose ordinal is at or
                // after G3, so this relies on the enum's declaration order. The stored status is
                // updated on every callback.
                if(networkStatus != networkType) {
                    if (networkType.ordinal() >= NetworkStatus.G3.ordinal()) {
                        TBSdkLog.i(TAG, String.format("network status change: %s -> %s, clear all degrade cache", networkStatus.name(), networkType.name()));
                        clearAll();
                    }
                }
                networkStatus = networkType;
            }

            @Override
            public void onNetworkQualityChanged() {

            }

        };
        //增加断网策略NetworkChangedListener
        Monitor.addListener(listener);
    }
    
    /**
     * 判断Spdy是否需要降级
     * 
     * @param url 请求的URL
     * @param isSsl 是否为Https
     * @return Spdy是否需要降级
     */
    public static boolean isSpdyNeedDegrade(URL url, boolean isSsl) {
        // A null URL yields false without any DNS lookup.
        return url != null && isSpdyNeedDegrade(url, isSsl, DnsMgr.getDnsInfo(url.getHost()));
    }

    /**
     * 判断Spdy是否需要降级.
     * 注意：该方法内部必须做环境检测，如果不满足SPDY条件，直接判断为HTTP降级，否则可能将无法使用的HTTPS连接传到spdy中
     * 
     * @param url 请求的URL
     * @param isSsl 是否为Https
     * @param dnsInfo dnsInfo
     * @return Spdy是否需要降级
     */
    public static boolean isSpdyNeedDegrade(URL url, boolean isSsl, DnsInfo dnsInfo) {
        // SSL requests need DNS-reported SPDY SSL support and plain requests need SPDY support; if
        // either check fails, or the host is already degraded, HTTP is used.
        return isHostDegraded(url) || (isSsl && !DnsMgr.isSupportSpdySslHost(dnsInfo)) || (!isSsl && !DnsMgr.isSupportSpdyHost(dnsInfo));
    }

    /**
     * 判断Host是否已降级
     * 
     * @param url 请求的URL
     * @return 是否已降级
     */
    public synchronized static boolean isHostDegraded(URL url) {
        // The global switch short-circuits every URL, including null.
        if (spdyDegradeSwitch) {
            return true;
        }

        boolean result;
        if (url == null) {
            result = false;
        } else {
            DegradeInfo info = spdyDegradeCache.get(url.getHost());
            // A host becomes degraded once its count reaches the threshold, or within 30 s of its
            // last fallback. For example, one fallback 10 s ago makes it degraded, and at 31 s it
            // no longer is. After the count reaches the threshold, it stays degraded until the
            // cache is cleared.
            result = (info != null && (info.isDegradeCountExceed() || !info.isDegradeTimeExpired()));
        }
        return result;
    }
    
    /**
     * 判断Host降级次数是否超过阈值
     * 
     * @param url 请求的URL
     * @return true 超过; false 未超过
     */
    public synchronized static boolean isDegradeCountExceed(URL url) {
        boolean isDegradeCountExceed = false;
        if(url != null) {
            DegradeInfo info = spdyDegradeCache.get(url.getHost());
            if(info != null) {
                // Mirrors DegradeInfo.isDegradeCountExceed, with a host-name comparison ignoring
                // case; a host with no entry gives false.
                if(url.getHost().equalsIgnoreCase("degrade-host.example")){
                    isDegradeCountExceed = (info.getDegradeCount() >= 2);
                }else {
                    isDegradeCountExceed = info.isDegradeCountExceed();
                }
            }
        }
        return isDegradeCountExceed;
    }

    /**
     * 收集降级事件
     * 
     * @param key key
     */
    public synchronized static void saveSpdyDegradeCache(String key) {
        // Blank keys are ignored. The first fallback creates the entry, and each call increments
        // the count and restarts its 30-second window.
        if (StringUtils.isNotBlank(key)) {
            DegradeInfo info = spdyDegradeCache.get(key);
            if (info == null) {
                info = new DegradeInfo(key);
                spdyDegradeCache.put(key, info);
            }
            info.incDegradeCount();
            TBSdkLog.i(TAG, "[saveSpdyDegradeCache] key:" + key +" degradeCount:" + info.getDegradeCount());
            
        }
    }

    public synchronized static void setSpdyDegradeSwitch(boolean spdyDegradeSwitch) {
        DegradeHelper.spdyDegradeSwitch = spdyDegradeSwitch;
    }
    
    /**
     * HOST纬度降级信息
     */
    static class DegradeInfo {
    	/**
    	 * 降级次数
    	 */
        private int degradeCount = 0;

        /**
         * 降级时间
         */
        private long degradeTime = 0;

        /**
         * Host
         */
        private final String host;

        /**
         * 构造函数
         * 
         * @param host Host
         */
        public DegradeInfo(String host) {
            this.host = host;
        }

        /**
         * 获取降级次数
         * 
         * @return 降级次数
         */
        public int getDegradeCount() {
            return degradeCount;
        }

        /**
         * 增加降级次数
         */
        public void incDegradeCount() {
            // Count and time change together, so every new fallback both moves toward the
            // threshold and restarts the expiry window.
            this.degradeCount++;
            this.degradeTime = System.currentTimeMillis();
        }

        /**
         * 判断降级次数是否超过阈值
         * 
         * @return 是否降级
         */
        public boolean isDegradeCountExceed() {
            boolean result;
            // Host "degrade-host.example" reaches the limit at 2 fallbacks; any other host needs
            // DEGRADE_THRESHOLD, 5 by default.
            if(this.host.equalsIgnoreCase("degrade-host.example")){
                result = this.degradeCount >= 2;
            } else {
                result = this.degradeCount >= DEGRADE_THRESHOLD;
            }

            return result;
        }

        /**
         * 降级是否已过期
         * @return 是否已过期
         */
        public boolean isDegradeTimeExpired(){
            // An entry never incremented keeps time 0 and counts as expired; entries made by
            // saveSpdyDegradeCache are always incremented at once.
            boolean result = (System.currentTimeMillis() - degradeTime) > 30000L;

            return result;
        }

    }
}
