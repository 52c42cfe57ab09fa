/*
 * Callbacks for a change in network status and for a change in measured network quality.
 */
package anetwork.channel.monitor;

import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;

/**
 * Hears network changes.
 */
public interface INetworkStatusListener {

    void onNetworkStatusChanged(NetworkStatus status);

    void onNetworkQualityChanged();
}
