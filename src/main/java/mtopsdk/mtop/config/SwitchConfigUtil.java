/*
 * Reads one switch value as text and turns it into SwitchConfig's flag with Boolean.parseBoolean:
 * only "true" in any case turns it on, so "TRUE" is on while "1" or "yes" turn it off.
 */
package mtopsdk.mtop.config;

import com.taobao.wswitch.business.ConfigContainer;

import mtopsdk.mtop.global.SwitchConfig;

/**
 * Puts the config center's group "mtopsdk_android_switch" into SwitchConfig.
 */
public class SwitchConfigUtil {

    /** The group's key "globalAccsDispatchOpen" ("true"/"false"); a key not set keeps the switch on. */
    public static void initSwitchConfigFromBroadcast() {
        String open = ConfigContainer.getInstance().getConfig("mtopsdk_android_switch", "globalAccsDispatchOpen", "true");
        SwitchConfig.getInstance().setGlobalAccsDispatchOpen(Boolean.parseBoolean(open));
    }
}
