/*
 * Static entry point that registers listeners with the MonitorDelegate singleton.
 */
package anetwork.channel.monitor;

/**
 * Registering for network changes.
 */
public class Monitor {

    public static void addListener(INetworkStatusListener listener) {
        MonitorDelegate.getInstance().addListener(listener);
    }
}
