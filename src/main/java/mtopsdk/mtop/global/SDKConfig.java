/*
 * Keeps the process-wide settings in volatile fields of one shared instance, so values that
 * Mtop.instance sets on the starting thread are seen by worker threads; the context and app key
 * stay null until then. The environment is not stored here but read from MtopProxyBase.envMode.
 * Setting a dispatch config also rebuilds the failure statistics that go with it.
 */
package mtopsdk.mtop.global;

import android.content.Context;

import mtopsdk.mtop.MtopProxyBase;
import mtopsdk.mtop.dispatch.DispatchConfig;
import mtopsdk.mtop.dispatch.DispatchStatistics;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.security.SecuritySign;

/**
 * The SDK's global settings: the app's context and key (set when the SDK starts), the environment,
 * the signer, and the gateway dispatch config with the failure counts it asks for.
 */
public class SDKConfig {

    private static final SDKConfig INSTANCE = new SDKConfig();
    private static final SecuritySign SIGN = new SecuritySign();

    private volatile Context globalContext;
    private volatile String globalAppKey;
    private volatile DispatchConfig globalDispatchConfig;
    private volatile DispatchStatistics dispatchStatistics;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public void setGlobalContext(Context globalContext) {
        this.globalContext = globalContext;
    }

    public String getGlobalAppKey() {
        return globalAppKey;
    }

    public void setGlobalAppKey(String globalAppKey) {
        this.globalAppKey = globalAppKey;
    }

    /** The folder, in the app's files, that the SDK's stores keep their files in. */
    public String getGlobalSaveFileRootDir() {
        // Returns a fixed folder name, not a path; it never depends on the context.
        return "mtopsdk";
    }

    public EnvModeEnum getGlobalEnvMode() {
        return MtopProxyBase.envMode;
    }

    public SecuritySign getGlobalSign() {
        return SIGN;
    }

    public DispatchConfig getGlobalDispatchConfig() {
        return globalDispatchConfig;
    }

    /**
     * Failures are then counted in windows of the config's failed_period seconds against its
     * failed_times; a config without a failover strategy counts none.
     */
    public void setGlobalDispatchConfig(DispatchConfig dispatchConfig) {
        this.globalDispatchConfig = dispatchConfig;
        // Each new config gets new statistics, so counts gathered under the old one are dropped.
        // failed_period goes first, so period 60 and times 3 make new DispatchStatistics(60, 3),
        // and a null config clears both.
        this.dispatchStatistics = dispatchConfig == null || dispatchConfig.failOverStrategy == null ? null
                : new DispatchStatistics(dispatchConfig.failOverStrategy.failed_period, dispatchConfig.failOverStrategy.failed_times);
    }

    public DispatchStatistics getDispatchStatistics() {
        return dispatchStatistics;
    }
}
