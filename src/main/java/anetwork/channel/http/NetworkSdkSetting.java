/*
 * Runs one-time global setup under the class lock. The first call with a non-null context stores
 * its application context and then starts, in this order: preferences, network status listening,
 * monitors, degrade rules, DNS, cookies, traffic statistics, and preference and session
 * monitoring. Later calls, and calls with null, return at once.
 */
package anetwork.channel.http;

import android.content.Context;

import anet.channel.monitor.NetworkPreferMonitor;
import anet.channel.monitor.SessionMonitor;
import anet.channel.network.NetworkMonitor;

import anetwork.channel.cookie.CookieManager;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.monitor.MonitorDelegate;
import anetwork.channel.traffic.TrafficStatistics;
import anetwork.channel.util.NetworkSharePerferenceMgr;

/**
 * The network SDK's start: the first init with a context starts what the SDK's parts rely on.
 */
public class NetworkSdkSetting {

    public static Context context;
    public static TrafficStatistics trafficStatistics;

    public static synchronized void init(Context context) {
        if (NetworkSdkSetting.context != null || context == null) {
            return;
        }
        // The application context is kept, not the one passed in, so holding it in a static field
        // does not keep an activity alive.
        NetworkSdkSetting.context = context.getApplicationContext();
        NetworkSharePerferenceMgr.init(NetworkSdkSetting.context);
        NetworkStatusHelper.startListener(NetworkSdkSetting.context);
        NetworkMonitor.init(NetworkSdkSetting.context);
        DegradeHelper.init();
        DnsMgr.init(NetworkSdkSetting.context);
        CookieManager.setup(NetworkSdkSetting.context);
        trafficStatistics = new TrafficStatistics(NetworkSdkSetting.context);
        MonitorDelegate.getInstance().init(NetworkSdkSetting.context);
        NetworkPreferMonitor.registerNetworkPrefer();
        SessionMonitor.registerSession();
    }
}
