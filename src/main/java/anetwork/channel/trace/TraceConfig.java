/*
 * Holds process-wide switches and host sets for tracing and coloring. All state is static, and the
 * singleton only supplies chained setters and lookups. Hosts are stored and matched in lowercase.
 * Setting hosts adds to the existing set, and turning a switch off empties its set.
 */
package anetwork.channel.trace;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public class TraceConfig {
    private static final String TAG = "ANet.TraceConfig";

    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully built instance.
     */
    private static volatile TraceConfig traceConfig = null;


    private static boolean traceOpen = false;

    private static boolean colorOpen = false;

    /**
     * The synchronized wrappers make each single call atomic. The getters hand out these live
     * sets, so iterating one needs a lock on that set.
     */
    private static Set<String> traceHosts = Collections.synchronizedSet(new HashSet<String>());
    private static Set<String> colorHosts = Collections.synchronizedSet(new HashSet<String>());


    private TraceConfig() {

    }

    public static TraceConfig getInstance() {
        if (traceConfig == null) {
            synchronized (TraceConfig.class) {
                if (traceConfig == null) {
                    traceConfig = new TraceConfig();
                }
            }
        }
        return traceConfig;
    }


    public Set<String> getColorHosts() {
        return colorHosts;
    }


    public Set<String> getTraceHosts() {
        return traceHosts;
    }


    public boolean isColorOpen() {
        return colorOpen;
    }


    public boolean isMatchColorHost(String host) {
        // A blank host or an empty set gives false. Otherwise the host is lowercased first, so
        // "Foo.COM" matches a stored "foo.com".
        return StringUtils.isNotBlank(host) && !colorHosts.isEmpty() ? colorHosts.contains(host.toLowerCase()) : false;
    }


    public boolean isMatchTraceHost(String host) {
        return StringUtils.isNotBlank(host) && !traceHosts.isEmpty() ? traceHosts.contains(host.toLowerCase()) : false;
    }


    public boolean isTraceOpen() {
        return traceOpen;
    }


    /**
     * 设置染色Host列表
     * 
     * @param hostSet
     */
    public TraceConfig setColorHosts(Set<String> hostSet) {
        // A null argument leaves the set unchanged, and blank entries are skipped. Earlier hosts
        // stay, since nothing here removes them.
        if (hostSet != null) {
            for (String host : hostSet) {
                if (StringUtils.isNotBlank(host)) {
                    colorHosts.add(host.toLowerCase());
                }
            }
            TBSdkLog.d(TAG, "[setColorHosts] colorHosts=" + hostSet);
        }

        return this;
    }


    /**
     * 设置是否开启染色
     * 
     * @param b
     */
    public TraceConfig setColorOpen(boolean b) {
        TraceConfig.colorOpen = b;
        // After setColorOpen(false) the host list is gone, so hosts must be set again before any
        // match can succeed.
        if (!b) {// 清空
            colorHosts.clear();
        }
        TBSdkLog.d(TAG, "[setColorOpen] colorOpen=" + b);
        return this;
    }


    /**
     * 设置监控的Host列表
     * 
     * @param hostSet
     */
    public TraceConfig setTraceHosts(Set<String> hostSet) {
        if (hostSet != null) {
            for (String host : hostSet) {
                if (StringUtils.isNotBlank(host)) {
                    traceHosts.add(host.toLowerCase());
                }
            }
            TBSdkLog.d(TAG, "[setTraceHosts] traceHosts=" + hostSet);
        }

        return this;
    }


    /**
     * 设置是否开启监控
     * 
     * @param b
     */
    public TraceConfig setTraceOpen(boolean b) {
        TraceConfig.traceOpen = b;
        // As in setColorOpen, switching off also drops every trace host.
        if (!b) {// 清空
            traceHosts.clear();
        }
        TBSdkLog.d(TAG, "[setTraceOpen] traceOpen=" + b);
        return this;
    }

}
