/*
 * Reuses HttpNetwork's sending path, but gives it a DegradableNetworkDelegate in place of the
 * plain HTTP delegate.
 */
package anetwork.channel.degrade;

import android.content.Context;

import anetwork.channel.http.HttpNetwork;

/**
 * Sends requests over SPDY where the host's strategy allows it, else, or when SPDY fails, over
 * HTTP.
 */
public class DegradableNetwork extends HttpNetwork {

    public DegradableNetwork(Context context) {
        super(new DegradableNetworkDelegate(context));
    }
}
