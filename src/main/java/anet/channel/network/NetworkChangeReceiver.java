/*
 * Receiver for connectivity broadcasts registered by NetworkMonitor. Each broadcast triggers a
 * full refresh, which notifies listeners only when something changed.
 */
package anet.channel.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkChangeReceiver extends BroadcastReceiver {

    public NetworkChangeReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        NetLog.debug("receiver:" + intent.getAction(), null);
        NetworkMonitor.refresh(context);
    }
}
