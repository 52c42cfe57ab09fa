/*
 * The contract the config facade calls: init with app identity and the groups to follow, add
 * groups or intent-action names later, then read single values with a fallback default, or a whole
 * group as text.
 */
package com.taobao.wswitch.api.service;

/**
 * The config center as the facade (ConfigContainerAdapter) uses it; values are strings, a group's
 * content is its JSON text.
 */
public interface IConfigCenterService {

    void init(String appKey, String deviceId, String appVersion, boolean isPrd, String[] groupNames);

    void addExtraGroup(String appKey, String groupName, boolean isPrd);

    void addIntentActionGroupNames(String[] groupNames);

    String getConfig(String groupName, String key, String defaultValue);

    String getConfigRecommend(String appKey, String groupName, String key, String defaultValue);

    String getConfigContent(String groupName);

    String getConfigContentRecommand(String appKey, String groupName);

    String getIntentActionNameByGroupName(String groupName);
}
