/*
 * Wraps the token kept by ConfigCache: getConfigToken reads it afresh on each call and wraps it in
 * a new ConfigToken, saveConfigToken writes one back, and isLocalConfigTokenMiss is the single
 * absence test that ConfigTokenRequest also uses. Both store calls go through the container's
 * global context.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.util.ConfigCache;
import com.taobao.wswitch.util.StringUtils;

/**
 * The token the gateway registered for this app, kept on the device (ConfigCache).
 */
public class ConfigTokenManager {

    private static final ConfigTokenManager INSTANCE = new ConfigTokenManager();

    public static ConfigTokenManager getInstance() {
        return INSTANCE;
    }

    /** The kept token, or null when there is none. */
    public ConfigToken getConfigToken() {
        String token = ConfigCache.getConfigToken(ConfigContainer.getInstance().mGlobalContext);
        // A blank stored token counts as none, so callers never get a ConfigToken holding an empty
        // string from here.
        if (StringUtils.isBlank(token)) {
            return null;
        }
        ConfigToken configToken = new ConfigToken();
        configToken.token = token;
        return configToken;
    }

    public boolean isLocalConfigTokenMiss(ConfigToken configToken) {
        return configToken == null || StringUtils.isBlank(configToken.token);
    }

    void saveConfigToken(ConfigToken configToken) {
        // The token must not be null; ConfigTokenRequest calls this only after
        // isLocalConfigTokenMiss said it is present.
        ConfigCache.saveConfigToken(ConfigContainer.getInstance().mGlobalContext, configToken.token);
    }
}
