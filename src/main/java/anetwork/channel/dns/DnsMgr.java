/*
 * Keeps a fixed list of gateway and CDN hosts registered with the AmdcDispatcher. It also turns
 * the connection strategies StrategyCenter holds for a host into a DnsInfo with one IP and its
 * SPDY ports. init and setStopHttpDns fill the shared static hostList through initHost and hand it
 * to the dispatcher, and isInit stops init from repeating after a success. getDnsInfo reads
 * strategies without depending on init, and the two isSupport methods test the DnsInfo it returns.
 */
package anetwork.channel.dns;

import android.content.Context;

import anet.channel.status.ConnType;
import anet.channel.strategy.ConnStrategy;
import anet.channel.strategy.StrategyCenter;
import anet.channel.amdc.AmdcDispatcher;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

/**
 * 初始化HttpDns
 */
public class DnsMgr {
    // tag标记
    private static final String TAG = "ANet.DnsMgr";
    //是否已初始化
    private static boolean isInit = false;

    //主机列表
    private static ArrayList<String> hostList = new ArrayList<String>();

    /**
     * 获取httpDNSInfo
     */
    public static DnsInfo getDnsInfo(String host) {
        // Stays null unless a Common strategy is found, so a null result means no usable address;
        // the error path also ends in null.
        DnsInfo info = null;
        if (StringUtils.isBlank(host)) {
            return info;
        }
        try {
            //获取host的信息
            List<ConnStrategy> httpInfolist = StrategyCenter.getInstance().getStrategiesByHost(host);
            // First pass over Common strategies: the first one fixes the IP, later ones with
            // another IP are ignored, and the first two ports seen for that IP fill spdyPort and
            // then spdyExtPort. E.g. Common A:80, Common B:81, Common A:8080 gives ip A, spdyPort
            // 80, spdyExtPort 8080, with B skipped.
            for (ConnStrategy httpDns : httpInfolist) {
                //不是Common类型的跳过
                if (httpDns.getConnType() != ConnType.Common) {
                    continue;
                }
                if (info == null) {
                    //初始化信息
                    info = new DnsInfo();
                    //获取IP
                    info.ip = httpDns.getIp();
                } else if (!info.ip.equals(httpDns.getIp())) {
                    //不相等则跳过
                    continue;
                }
                //spdy端口为0的情况
                if (info.spdyPort == 0) {
                    info.spdyPort = httpDns.getPort();
                    //标记为支持spdy
                    info.supportSpdy = true;
                } else if (info.spdyExtPort == 0) {
                    //spdy扩展端口为0
                    info.spdyExtPort = httpDns.getPort();
                    //标记为支持spdy
                    info.supportSpdy = true;
                    //跳出
                    break;
                }
            }
            // Second pass runs after the IP is chosen and takes the port of the first SLIGHTSSL
            // strategy on that same IP as spdySslPort; if info is still null nothing is set.
            // Continuing the example, SLIGHTSSL A:443 gives spdySslPort 443.
            for (ConnStrategy httpDns : httpInfolist) {
                if (httpDns.getConnType() == ConnType.SLIGHTSSL && info != null && info.ip.equals(httpDns.getIp())) {
                    if (info.spdySslPort == 0) {
                        info.spdySslPort = httpDns.getPort();
                    }
                }
            }

            //如果info不是null
            if (info != null) {
                // httpPort and httpSslPort are never changed in this method, so they log as their
                // defaults 80 and 443.
                new TBSdkLog(TAG).append("host=").append(host).append(", ip=").append(info.ip).append(", supportSpdy=")
                    .append(info.supportSpdy).append(", spdyPort=").append(info.spdyPort).append(", spdySslPort=")
                    .append(info.spdySslPort).append(", spdyExtPort=").append(info.spdyExtPort).append(", httpPort=")
                    .append(info.httpPort).append(", httpSslPort=").append(info.httpSslPort).d();
            } else {
                new TBSdkLog(TAG).append("host=").append(host).append(", ip=").append("null").d();
            }
        } catch (Throwable e) {
            // Any error, e.g. a null strategy list reaching the loop, discards a partly built info
            // so callers get either a complete result or null.
            TBSdkLog.w(TAG, "[getHttpDnsInfo] error.", e);
            info = null;
        }
        return info;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        //如果已经初始化就返回
        if (isInit) {
            // Once a call has registered the hosts, later calls return at once; being synchronized
            // keeps two threads from both passing this check.
            return;
        }
        // Context is only checked for null and not otherwise used; returning here leaves isInit
        // false, so a later call can try again.
        if (context == null) {
            TBSdkLog.w(TAG, "DnsMgr init failed. Context is null.");
            return;
        }

        //初始化信息
        initHost();
        // isInit is set only after the dispatcher accepts the list, so if this throws, init can
        // run again.
        try {
            //设置主机列表
            AmdcDispatcher.getInstance().addServerIps(hostList);
            //标记为true
            isInit = true;
            //log记录
            TBSdkLog.i(TAG, "HttpDns.getInstance().setHosts(hostList)");
        } catch (Throwable e) {
            isInit = false;
            TBSdkLog.w(TAG, "init HttpDns failed.", e);
        }
    }

    /**
     * 初始化信息
     */
    private static void initHost() {
        // Appends without clearing, so each call adds the six hosts to the shared list again.
        hostList.add("api.m.mall.example");
        hostList.add("unit.api.m.mall.example");
        hostList.add("h5.m.mall.example");
        hostList.add("gw.imgcdn.example");
        hostList.add("g.assetcdn.example");
        hostList.add("hws.m.mall.example");
    }

    /**
     * True only when supportSpdy is set and a positive SPDY port was found; a null info gives
     * false.
     */
    public static boolean isSupportSpdyHost(DnsInfo info) {
        try {
            if (info != null && info.supportSpdy) {
                return info.spdyPort > 0;
            }
        } catch (Throwable e) {//预防未知错误
        }
        return false;
    }

    /**
     * Same test on spdySslPort, which is filled only from SLIGHTSSL strategies in getDnsInfo's
     * second pass.
     */
    public static boolean isSupportSpdySslHost(DnsInfo info) {
        return info != null && info.supportSpdy && info.spdySslPort > 0;
    }

    /**
     * 设置开启 禁止使用httpdns
     *
     * @param boo
     */
    public static void setStopHttpDns(boolean boo) {
        try {
            // The flag is inverted: true disables the dispatcher, false enables it and
            // re-registers hostList, building the list first if init has not succeeded; isInit
            // itself is not changed here.
            AmdcDispatcher.getInstance().setEnabled(!boo);
            if (!boo) {
                if (!isInit) {
                    initHost();
                }
                AmdcDispatcher.getInstance().addServerIps(hostList);
            }
        } catch (Throwable e) {
            // Errors are only logged, and only when error logging is on; the dispatcher may
            // already have been switched before the failure.
            if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "setStopHttpDns" + boo + "failed", e);
            }
        }

    }

    /**
     * httpDNS信息
     */
    public static class DnsInfo {
        /**
         * getDnsInfo leaves host unset; ip comes from the first Common strategy.
         */
        public String host;//域名
        public String ip;//ip地址

        // 是否支持SPDY协议
        public boolean supportSpdy;

        // SPDY端口
        public int spdyPort;

        // SPDY SSL端口
        public int spdySslPort;

        // SPDY扩展端口
        public int spdyExtPort;

        // HTTP端口
        public int httpPort = 80;

        // HTTP SSL端口
        public int httpSslPort = 443;
    }
}
