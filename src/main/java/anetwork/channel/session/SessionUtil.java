/*
 * Reads the keep-alive interval and the SPDY switch from RemoteConfig, falling back to fixed
 * values when the value is negative or reading fails. It also holds the SSL key suffix and the set
 * of hosts to pre-connect, which the keeper and the pre-connector share.
 */
package anetwork.channel.session;

import java.util.Set;
import java.util.TreeSet;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;

/**
 *         Session相关配置工具类
 */
public class SessionUtil {
    public static final String HOST_SSL_SUFFIX        = "-ssl";
    
    //默认的keepAlive时间.
    public static final int    DEFAULT_KEEP_ALIVE_INTERVAL  = 45 * 1000;
    public static final Set<String> PRE_DEFINED_HOST_SET = new TreeSet<String>();
    static {
        // A TreeSet iterates in sorted order, so pre-connects are attempted in alphabetical order
        // of key.
        PRE_DEFINED_HOST_SET.add("api.m.mall.example");
        PRE_DEFINED_HOST_SET.add("api.m.mall.example"+HOST_SSL_SUFFIX);
        PRE_DEFINED_HOST_SET.add("hws.m.mall.example");
        PRE_DEFINED_HOST_SET.add("h5.m.mall.example");
    }
    
    private static final String TAG = "ANet.SessionUtil";
    /**
     * 获得保活检测时间值
     * 
     * @return 0表示func 关闭了
     */
    public static int getHeartbeatInterval() {
        try {
            int interval = RemoteConfig.getInstance().keepAliveInterval;
            // The config value is in seconds: 30 gives 30000 ms, 0 gives 0 (keep-alive off), -1
            // gives the 45000 ms default, and an exception gives 0.
            if (interval >= 0) {
                return interval * 1000;
            } else {
                return DEFAULT_KEEP_ALIVE_INTERVAL;
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG,"[getHeartbeatInterval]get heartbeat interval value error!",e);
        }
        return 0;
    }

    /**
     * 获得是否开启Spdy
     */
    public static boolean getIsSpdyEnable() {
        try {
            return RemoteConfig.getInstance().enableSpdy;
        } catch (Exception e) {
            TBSdkLog.w(TAG,"[getIsSpdyEnable]get spdy enable failed!",e);
        }
        // When the config cannot be read, SPDY is treated as enabled.
        return true;
    }
}
