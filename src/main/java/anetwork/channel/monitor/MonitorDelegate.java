/*
 * Acts as a process-wide front for network monitoring. init builds the SpeedMeter singleton, and
 * the config, start, stop and speed calls forward to it; until init has run they do nothing, or
 * report Fast. It also keeps a list of status listeners that the notify methods call in turn. Each
 * reported StatisticData is folded into one of two static NetworkQuality tallies, chosen by
 * connection type.
 */
package anetwork.channel.monitor;

import android.content.Context;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.NetworkSpeed;
import anetwork.channel.monitor.speed.SpeedMeter;
import anetwork.channel.statist.StatisticData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MonitorDelegate {
    private static MonitorDelegate mDelegate;
    /**
     * Copy-on-write, so the notify loops iterate a snapshot, and a listener may add or remove
     * listeners during a callback without a ConcurrentModificationException.
     */
    private List<INetworkStatusListener> listeners = new CopyOnWriteArrayList();
    /**
     * Static and shared by every caller; report updates these in place, and getNetworkQuality
     * hands out the live objects.
     */
    private static NetworkQuality mHttpNetwork = new NetworkQuality(ConnTypeEnum.HTTP);
    private static NetworkQuality mSpdyNetwork = new NetworkQuality(ConnTypeEnum.SPDY);
    private Context mContext;

    private MonitorDelegate() {
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads cannot each create one.
     */
    public static synchronized MonitorDelegate getInstance() {
        if (mDelegate == null) {
            mDelegate = new MonitorDelegate();
        }
        return mDelegate;
    }

    public void init(Context context) {
        this.mContext = context;
        SpeedMeter.initSpeedMeter(this.mContext);
    }

    public void setMonitorConfig(Map<String, String> map) {
        SpeedMeter mSpeedMeter = SpeedMeter.getInstance();
        if (mSpeedMeter != null) {
            mSpeedMeter.applyParameterFromConfig(map);
        }
    }

    public void start() {
        SpeedMeter mSpeedMeter = SpeedMeter.getInstance();
        if (mSpeedMeter != null) {
            mSpeedMeter.startNetworkMeter();
        }
    }

    public void stop() {
        SpeedMeter mSpeedMeter = SpeedMeter.getInstance();
        if (mSpeedMeter != null) {
            mSpeedMeter.stopNetworkMeter();
        }
    }

    public void setCheckInterval(int interval) {
    }

    public int getNetworkSpeed() {
        // Fast is the default when init has not yet created the meter.
        int networkSpeedCode = NetworkSpeed.Fast.getCode();
        SpeedMeter mSpeedMeter = SpeedMeter.getInstance();
        if (mSpeedMeter != null) {
            networkSpeedCode = mSpeedMeter.getNetworkSpeed().getCode();
        }
        return networkSpeedCode;
    }

    public void notifyNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
        synchronized (this.listeners) {
            for (INetworkStatusListener l : this.listeners) {
                l.onNetworkStatusChanged(status);
            }
        }
    }

    public void addListener(INetworkStatusListener l) {
        if (l != null) {
            synchronized (this.listeners) {
                this.listeners.add(l);
            }
        }
    }

    public void removeListener(INetworkStatusListener l) {
        if (l != null) {
            synchronized (this.listeners) {
                this.listeners.remove(l);
            }
        }
    }

    /**
     * Only HTTP selects the HTTP tally; every other value, including null, selects the SPDY one.
     */
    public static NetworkQuality getNetworkQuality(ConnTypeEnum connType) {
        return ConnTypeEnum.HTTP == connType ? mHttpNetwork : mSpdyNetwork;
    }

    public void notifyNetworkQualityChanged() {
        synchronized (this.listeners) {
            Iterator<INetworkStatusListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onNetworkQualityChanged();
            }
        }
    }

    /**
     * Null statistics are ignored; otherwise the connType field picks which tally the call counts
     * toward.
     */
    public void report(StatisticData statistic_data) {
        if (statistic_data != null) {
            getNetworkQuality(statistic_data.connType).update(statistic_data);
        }
    }
}
