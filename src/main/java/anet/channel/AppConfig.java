package anet.channel;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;

/**
 * What the anet layer knows of the app: the network SDK's context, and the app's key for the
 * host-dispatch server, which this app has none of.
 */
public class AppConfig {

    public static Context getContext() {
        return NetworkSdkSetting.context;
    }

    public static String getAppKey() {
        return null;
    }
}
