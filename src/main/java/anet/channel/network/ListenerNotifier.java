/*
 * Pushes the current network type to every registered listener on NetworkMonitor's notify thread.
 */
package anet.channel.network;

final class ListenerNotifier implements Runnable {
    @Override
    public void run() {
        try {
            NetLog.info(null, null, "listeners:",
                    NetworkMonitor.listeners);
            for (NetworkChangeListener listener : NetworkMonitor.listeners) {
                // The type is read when the task runs, not when it was queued, so a later refresh
                // may be what listeners see.
                listener.onNetworkChanged(NetworkMonitor.networkType);
            }
        } catch (Exception e) {

        }
    }
}
