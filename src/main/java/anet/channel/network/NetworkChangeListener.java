package anet.channel.network;

/**
 * Callback that receives the new NetworkType each time NetworkMonitor sees the type or APN change.
 */
public interface NetworkChangeListener {
    void onNetworkChanged(NetworkType networkType);
}
