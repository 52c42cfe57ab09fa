/*
 * An IConfigCenterService that keeps only the Context given at construction and hands each call to
 * the ConfigContainer singleton, so every instance works on that one container's state. The two
 * content getters turn the container's group object into text with EntityHelper.config2string.
 */
package com.taobao.wswitch.api.service;

import android.content.Context;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.util.EntityHelper;

/**
 * The local config center service: hands each call on to ConfigContainer.
 */
public class ConfigCenterService implements IConfigCenterService {

    private final Context context;

    public ConfigCenterService(Context context) {
        this.context = context;
    }

    @Override
    public void init(String appKey, String deviceId, String appVersion, boolean isPrd, String[] groupNames) {
        // The container also receives this service's Context, which is why the service must be
        // built with one.
        ConfigContainer.getInstance().init(appKey, null, appVersion, context, isPrd, groupNames);
    }

    @Override
    public void addExtraGroup(String appKey, String groupName, boolean isPrd) {
        ConfigContainer.getInstance().addExtraGroup(appKey, groupName, isPrd);
    }

    @Override
    public void addIntentActionGroupNames(String[] groupNames) {
        // Hands the names to the container's intent-action mapping, which
        // getIntentActionNameByGroupName later reads.
        ConfigContainer.getInstance().addIntentActionNameMapping(groupNames);
    }

    @Override
    public String getConfig(String groupName, String key, String defaultValue) {
        return ConfigContainer.getInstance().getConfig(groupName, key, defaultValue);
    }

    @Override
    public String getConfigRecommend(String appKey, String groupName, String key, String defaultValue) {
        // Goes to the container's four-argument getConfig, which also takes the appKey.
        return ConfigContainer.getInstance().getConfig(appKey, groupName, key, defaultValue);
    }

    @Override
    public String getConfigContent(String groupName) {
        return EntityHelper.config2string(ConfigContainer.getInstance().getConfigByGroupName(groupName));
    }

    @Override
    public String getConfigContentRecommand(String appKey, String groupName) {
        // Goes to the container's two-argument getConfigByGroupName with the appKey, then to text
        // the same way as getConfigContent.
        return EntityHelper.config2string(ConfigContainer.getInstance().getConfigByGroupName(appKey, groupName));
    }

    @Override
    public String getIntentActionNameByGroupName(String groupName) {
        return ConfigContainer.getInstance().getIntentActionName(groupName);
    }
}
