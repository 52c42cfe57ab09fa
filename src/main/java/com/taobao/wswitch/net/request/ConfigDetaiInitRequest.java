/*
 * configSyncByInit drives a start's sync: it sends one gateway request through request, turns each
 * returned group into a ValidConfig with fetch, which downloads and parses the content its refer
 * names, and hands the lot to apply, which keeps only the groups the container reports as changed.
 * fetch and apply also serve XcmdSyncRequest, and request serves ConfigTokenRequest, so their
 * null-on-failure returns are contracts those callers rely on. Each failing step is reported to
 * the monitor and ends that path.
 */
package com.taobao.wswitch.net.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.util.CdnResourceUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.util.StringUtils;
import com.taobao.wswitch.util.UserTrackUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The config sync of a start: the gateway names the groups' versions and where their content lies
 * (refer); the content comes from the CDN.
 */
public class ConfigDetaiInitRequest {

    private static final String TAG = "wswitch.ConfigDetaiInitRequest";

    static final String API_NAME = "mtop.configcenter.syncConfigs";

    /**
     * Sends the group names, the token and the receipts kept; the gateway answers
     * {"result":[ConfigFile...]}. Each group's content is fetched by its refer; those that changed
     * are saved, put in force and broadcast.
     */
    public static void configSyncByInit(String[] groupNames, String token) {
        // Any missing input ends the sync before a request is built, so the receipt store is not
        // read.
        if (groupNames == null || groupNames.length == 0 || StringUtils.isBlank(token)) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("token", token);
        data.put("groupNames", TextUtils.join(",", groupNames));
        // Read before the call; null means none to send, and the key is then left out of the
        // request.
        String receipts = ReceiptUtil.getAndClearReceiptInfoListInJson();
        if (receipts != null) {
            data.put("receipts", receipts);
        }
        // A failed call gives null here, reported with the joined names; an empty list is a
        // success and leads to an apply with no configs.
        List<ConfigFile> files = EntityHelper.result2CfgFileList(request(API_NAME, data));
        if (files == null) {
            UserTrackUtil.commitFail(UserTrackUtil.TBS_ARG1_SYNCONFIG, data.get("groupNames"), null);
            return;
        }
        UserTrackUtil.commitSuccess(UserTrackUtil.TBS_ARG1_SYNCONFIG, data.get("groupNames"));
        Map<String, ValidConfig> configs = new HashMap<String, ValidConfig>();
        for (ConfigFile file : files) {
            ValidConfig config = fetch(file.configName, file.id, file.version, file.refer, UserTrackUtil.TBS_ARG1_REFER);
            // A group whose content fails is only skipped, fetch having reported it already; the
            // rest are still applied.
            if (config != null) {
                // Keyed by the container's name key for the group, the same key XcmdSyncRequest
                // uses, so both paths hand apply maps of one shape.
                configs.put(EntityHelper.getConfigNameKey(null, file.configName), config);
            }
        }
        apply(configs, UserTrackUtil.TBS_ARG1_UPDATE_SYNCONFIG);
    }

    /** Calls a gateway API with the data; the answer's result, or null when the call failed. */
    static String request(String api, Map<String, String> data) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        // Every API called through here is asked for at version 1.0.
        request.setVersion("1.0");
        request.setData(JSON.toJSONString(data));
        MtopResponse response = Mtop.instance(ConfigContainer.getInstance().mGlobalContext).build(request, null).syncRequest();
        // A failed call gives null, the value every caller takes as failure.
        if (!response.isApiSuccess()) {
            TBSdkLog.w(TAG, "[request]" + api + " failed: " + response.getRetCode());
            return null;
        }
        JSONObject result = response.getDataJsonObject();
        // The answer's data object is passed on as a JSON string, or as null when there is none.
        return EntityHelper.getMtopResultDetail(new BaseOutDo(response.getApi(), result == null ? null : result.toString()));
    }

    /** A group's content from the CDN as a config to keep, or null when it can't be had. */
    static ValidConfig fetch(String groupName, Long id, long version, String refer, String source) {
        String content = CdnResourceUtil.syncCdnResource(refer, source);
        // Parsing is skipped when the download gives nothing, so missing and unparsable content
        // are both reported as the same parse error, with group and refer.
        Map<String, ValidConfigUnit> units = content == null ? null : EntityHelper.getConfigKeyValueDetailByJson(content);
        if (units == null) {
            UserTrackUtil.commitFail(UserTrackUtil.TBS_ARG1_PARSE_CONFIG_ERROR, groupName, refer);
            return null;
        }
        ValidConfig config = new ValidConfig();
        config.setConfigName(groupName);
        config.setId(id);
        config.setVersion(version);
        config.setRefer(refer);
        // Stamped with the running app's version, which VersionUtil.isCurVersionMiss later
        // compares against.
        config.setAppVersion(ConfigContainer.getInstance().mAppVersion);
        config.setKcfgWithTimerMap(units);
        return config;
    }

    /** Saves, puts in force and broadcasts the configs that differ from those in force. */
    static void apply(Map<String, ValidConfig> configs, String monitorPoint) {
        ConfigContainer container = ConfigContainer.getInstance();
        // Only groups the container reports as differing go on; a null or empty answer ends here
        // with nothing saved or reported.
        Map<String, ValidConfig> changed = container.getNeedUpdateConfigs(configs);
        if (changed == null || changed.isEmpty()) {
            return;
        }
        // The same changed map goes to disk and then into force, so both receive the same set of
        // groups.
        container.saveConfigs2disk(changed);
        container.updateRuntimeConfigs(changed);
        for (ValidConfig config : changed.values()) {
            // One success per changed group, keyed as name$id$version.
            UserTrackUtil.commitSuccess(monitorPoint, config.getConfigUniqueKey());
        }
    }
}
