/*
 * Holds the single client and runs start-up once under the class lock. The first call that brings
 * a non-null context fills SDKConfig and starts the other parts in a fixed order; every later call
 * only returns the same instance. The builders then wrap a data object or a ready MtopRequest.
 */
package mtopsdk.mtop.intf;

import android.content.Context;
import android.content.IntentFilter;

import anetwork.channel.http.NetworkSdkSetting;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wswitch.business.ConfigContainer;

import mtopsdk.mtop.config.SwitchConfigReceiver;
import mtopsdk.mtop.dispatch.DispatchConfigManager;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.SDKConfig;

/**
 * Entry point of the mtop client. The first call with a context starts the SDK: the app's context
 * and key (the one the security component holds) in {@link SDKConfig}, the network SDK, the
 * stored gateway dispatch config, and the config center for the SDK's switch group, whose updates
 * {@link SwitchConfigReceiver} puts into the SDK's switches. The gateway's base URL is the system property
 * {@value #GATEWAY_PROPERTY} (e.g. {@code http://127.0.0.1:8080/gw}), read when a call is sent;
 * unset, every call ends as a network error.
 */
public class Mtop {

    public static final String GATEWAY_PROPERTY = "mtop.gateway";

    private static Mtop instance;

    private Mtop() {
    }

    /** The one client; a null context starts nothing. */
    public static synchronized Mtop instance(Context context) {
        // Created even when the context is null, so the client can be had before start-up;
        // start-up then runs on the first call that has a context.
        if (instance == null) {
            instance = new Mtop();
        }
        SDKConfig sdkConfig = SDKConfig.getInstance();
        // A set global context marks start-up as done, so later calls with any context skip this
        // block; if a step below throws, the context stays set and the remaining steps are not
        // retried.
        if (context != null && sdkConfig.getGlobalContext() == null) {
            // Keeps the application context, which lives as long as the process, rather than the
            // context passed in, which may be an activity.
            Context appContext = context.getApplicationContext();
            sdkConfig.setGlobalContext(appContext);
            sdkConfig.setGlobalAppKey(SecurityGuardManager.getInstance(appContext).getAppKey());
            NetworkSdkSetting.init(appContext);
            DispatchConfigManager.loadDispatchConfig();
            ConfigContainer.getInstance().initialize(appContext, new String[]{"mtopsdk_android_switch"});
            appContext.registerReceiver(new SwitchConfigReceiver(),
                    new IntentFilter(ConfigContainer.getInstance().getIntentActionName("mtopsdk_android_switch")));
        }
        return instance;
    }

    /** The gateway's base URL, or null when none is set. */
    public static String getGatewayUrl() {
        String url = System.getProperty(GATEWAY_PROPERTY);
        // An empty value counts as unset.
        return url == null || url.length() == 0 ? null : url;
    }

    /**
     * A call of the API the data object names.
     *
     * @param ttid channel id sent as parameter {@code ttid}; null sends none
     */
    public MtopBuilder build(IMTOPDataObject mtopRequestData, String ttid) {
        return new MtopBuilder(mtopRequestData, ttid);
    }

    public MtopBuilder build(MtopRequest mtopRequest, String ttid) {
        return new MtopBuilder(mtopRequest, ttid);
    }
}
