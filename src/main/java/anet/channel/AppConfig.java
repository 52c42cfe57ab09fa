/*
 * Gives the anet layer two app-wide values that are held elsewhere. The first is the Context held
 * by the network SDK setting, and the second is the global app key from the mtop SDK config.
 */
package anet.channel;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;

import mtopsdk.mtop.global.SDKConfig;

/**
 * What the anet layer knows of the app: the network SDK's context, and the app's key for the
 * host-dispatch server, the one the mtop start holds.
 */
public class AppConfig {

    public static Context getContext() {
        return NetworkSdkSetting.context;
    }

    public static String getAppKey() {
        return SDKConfig.getInstance().getGlobalAppKey();
    }
}
