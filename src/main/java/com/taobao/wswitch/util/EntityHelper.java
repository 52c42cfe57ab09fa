/*
 * Builds the string keys and notification action names used across the config code, and converts
 * between JSON text and the Config, ValidConfig and ConfigFile models with fastjson. Key builders
 * share the layout appKey$env$configName, with env taken from getEnvModeStr, so every key changes
 * with the container's environment mode. Parsers log and return null on malformed input, while
 * several turn blank input into an empty result. This lets callers tell "nothing" apart from
 * "unreadable".
 */
package com.taobao.wswitch.util;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.model.XcmdGroupEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Description: 实体类的帮助用户类 目前包括String到Entry，和Entry到String的转换
 */
public class EntityHelper {

    /**
     * log tag name
     */
    private static final String TAG = "wswitch.EntityHelper";

    /**
     * 获取全局配置key
     */
    public static String getConfigKey(String appKey, String configName, String key) {
        // An empty configName gives null, and the optional key is appended with no separator. For
        // example, ("app", "cfg", "k") gives "app$<env>$cfgk".
        if (StringUtils.isEmpty(configName)) {
            return null;
        }

        String kStr = getConfigNameKey(appKey, configName);
        if (!StringUtils.isEmpty(key)) {
            kStr += key;
        }
        return kStr;
    }

    /**
     * 获取全局的配置项名称，包含集团&环境
     * appKey$envMode$configName，$ 分隔符
     */
    public static String getConfigNameKey(String appKey, String configName) {
        if (StringUtils.isEmpty(configName)) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        if (StringUtils.isEmpty(appKey)) {
            // An empty appKey falls back to the container's app key, so configs of the hosting app
            // need no explicit appKey.
            buf.append(ConfigContainer.getInstance().getmAppKey());
        } else {
            buf.append(appKey);
        }
        buf.append("$").append(getEnvModeStr());
        String configNameKey = buf.append("$" + configName).toString();
        return configNameKey;
    }

    /**
     * 获取某个配置的环境&集团key前缀
     */
    public static String getConfigNameKeyPrefix(String appKey) {
        // Yields "appKey$env", the part every getConfigNameKey result for that appKey starts with.
        // Unlike getConfigNameKey, a blank appKey gives null here instead of falling back to the
        // container's key.
        if (StringUtils.isBlank(appKey)) {
            return null;
        }
        StringBuffer buf = new StringBuffer(appKey);
        buf.append("$").append(getEnvModeStr());
        return buf.toString();
    }

    /**
     * 获取配置项名称
     */
    public static String getConfigNameByKey(String configName) {
        if (!StringUtils.isEmpty(configName)) {
            // Takes the third "$"-separated field, so "app$<env>$cfg" gives "cfg". For a key built
            // with a sub-key, configName and sub-key come back joined, since getConfigKey adds no
            // separator.
            String[] array = configName.split("\\$");
            if (array == null || array.length < 3) {
                return null;
            }
            return array[2];
        }
        return null;
    }

    /**
     * 创建Intent Action，为了区别不同集团的通知，产生了这个方法通过集团名称：appkey来区分
     * @return 通知Action
     */
    public static String getIActionNameByAppKey(String appKey) {
        // A blank appKey gives the bare action, while "app" gives the base action plus "_app". No
        // environment is included here, unlike getIActionNameByGroupName.
        if (StringUtils.isBlank(appKey)) {
            return "com.taobao.taobao.config.update.notify";
        } else {
            StringBuilder buf = new StringBuilder("com.taobao.taobao.config.update.notify");
            buf.append("_").append(appKey);
            return buf.toString();
        }
    }

    /**
     * 区分同集团下的配置项的更新
     */
    public static String getIActionNameByGroupName(String appKey, String groupName) {
        // For example, "app" and "grp" give the base action plus "_app_<env>_grp". appKey is not
        // checked, so a null appKey appears as the text "null".
        StringBuilder buf = new StringBuilder("com.taobao.taobao.config.update.notify");
        buf.append("_").append(appKey);
        buf.append("_").append(getEnvModeStr());
        buf.append("_").append(groupName);
        return buf.toString();
    }

    /**
     * 将字符串转换为Long
     */
    private static Long string2Long(String content) {
        Long value = null;
        if (!StringUtils.isBlank(content)) {
            try {
                // Long.valueOf rejects decimals and surrounding spaces, so "12.5" or " 7" is
                // logged and gives null.
                value = Long.valueOf(content);
            } catch (Exception e) {
                //捕获转换异常
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, "[string2Long]string to Long value fail! value:" + content + ",detail:", e);
                }
                value = null;
            }
        }
        return value;
    }

    /**
     * 将字符串转换为Long，失败时返回默认值
     */
    public static Long toLong(String content, Long defaultValue) {
        // For example, toLong("abc", 0L) gives 0 and toLong("42", 0L) gives 42.
        Long value = string2Long(content);
        return value == null ? defaultValue : value;
    }

    /**
     * 根据json串转化为fastjson的Map对象
     */
    public static Map<String, String> string2Map(String content) {
        Map<String, String> configKeyValueMap = null;
        // Blank text yields an empty, mutable map, but unparsable text yields null. Callers such
        // as getConfigKeyValueDetailByJson pass that null on.
        if (StringUtils.isBlank(content)) {
            configKeyValueMap = new HashMap<String, String>();
        } else {
            try {
                configKeyValueMap = JSON.parseObject(content, new StringMapType());
            } catch (Exception e) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, "[string2Map]string value to map action fail! content:" + content + ",detail:", e);
                }
                configKeyValueMap = null;
            }
        }
        return configKeyValueMap;
    }

    /**
     * 把字符串转换为Config对象
     */
    public static Config string2Config(String content) {
        // Empty text gives null without parsing, and malformed JSON or mismatched field types are
        // logged and also give null.
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        try {
            return JSON.parseObject(content, Config.class);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, "[string2Config]content to Config error,content:" + content + ",detail:", e);
            }
            return null;
        }
    }

    /**
     * 将entity转换为string字符串
     */
    public static String config2string(Config config) {
        if (config == null) {
            return null;
        }
        return JSON.toJSONString(config);
    }

    /**
     * 把字符串转换为ValidConfig对象
     */
    public static ValidConfig string2ValidConfig(String content) {
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        // 1、判断content是否是ValidConfig 字符串
        Map<String, String> contentMap = string2Map(content);
        // An empty JSON object and unparsable text both give null here.
        if (contentMap == null || contentMap.isEmpty()) {
            return null;
        }
        // A "kcfgWithTimerMap" entry marks text already in ValidConfig form. Otherwise the text is
        // read as a plain Config and converted through cfg2vcfg.
        if (contentMap.get("kcfgWithTimerMap") == null) {
            return cfg2vcfg(string2Config(content));
        } else {
            try {
                return JSON.parseObject(content, ValidConfig.class);
            } catch (Exception e) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, "[string2ValidConfig]content to ValidConfig error,content:" + content + ",detail:", e);
                }
                return null;
            }
        }
    }

    /**
     * 将ValidConfig转换为string字符串
     */
    public static String vconfig2string(ValidConfig vConfig) {
        if (vConfig == null) {
            return null;
        }
        return JSON.toJSONString(vConfig);
    }

    /**
     * 将Config转换成ValidConfig实体
     */
    public static ValidConfig cfg2vcfg(Config cfg) {
        if (cfg == null) {
            return null;
        }
        Map<String, String> cfgData = cfg.getData();
        if (cfgData == null || cfgData.isEmpty()) {
            return null;
        }
        // Each data entry becomes a ValidConfigUnit holding only its name and value. Entries with
        // blank names are dropped, and a config with no remaining entries gives null rather than
        // an empty ValidConfig.
        Map<String, ValidConfigUnit> kcfgWithTimerMap = new HashMap<String, ValidConfigUnit>();
        String name = "";
        String value = "";
        for (Map.Entry<String, String> entry : cfgData.entrySet()) {
            name = entry.getKey();
            if (StringUtils.isBlank(name)) {
                continue;
            }
            value = entry.getValue();
            kcfgWithTimerMap.put(name, new ValidConfigUnit(name, value));
        }

        if (kcfgWithTimerMap.isEmpty()) {
            return null;
        }
        ValidConfig vCfg = new ValidConfig();
        vCfg.setId(cfg.getId());
        vCfg.setConfigName(cfg.getConfigName());
        vCfg.setRefer(cfg.getRefer());
        vCfg.setVersion(cfg.getVersion());
        vCfg.setStatus(cfg.getStatus());
        vCfg.setLastUpdateTime(cfg.getLastUpdateTime());
        vCfg.setKcfgWithTimerMap(kcfgWithTimerMap);
        return vCfg;
    }

    /**
     * 将ValidConfig转换成Config实体
     */
    public static Config vcfg2cfg(ValidConfig vCfg) {
        if (vCfg == null) {
            return null;
        }
        Config cfg = new Config();
        cfg.setConfigName(vCfg.getConfigName());
        // The Config's data is rebuilt from selectAllValues, and the other header fields are
        // copied one by one.
        cfg.setData(vCfg.selectAllValues());
        cfg.setId(vCfg.getId());
        cfg.setLastUpdateTime(vCfg.getLastUpdateTime());
        cfg.setRefer(vCfg.getRefer());
        cfg.setStatus(vCfg.getStatus());
        cfg.setVersion(vCfg.getVersion());
        return cfg;
    }

    /**
     * 根据Json字符串值构造Map对象
     */
    public static Map<String, ValidConfigUnit> getConfigKeyValueDetailByJson(String content) {
        Map<String, ValidConfigUnit> kvMap = new HashMap<String, ValidConfigUnit>();
        // Blank text and "{}" give an empty map, while unparsable text gives null.
        if (StringUtils.isBlank(content)) { //保护
            return kvMap;
        } else {
            Map<String, String> configKeyValueMap = EntityHelper.string2Map(content);
            if (configKeyValueMap == null) {
                return null;
            } else if (configKeyValueMap.isEmpty()) {
                return kvMap;
            }
            // "extCfgAttrs" holds JSON that maps each key to a list [restoreValue, startTime,
            // stopTime]. If it cannot be parsed, the empty map stays and all units keep only name
            // and value.
            String extContentStr = configKeyValueMap.get("extCfgAttrs");
            Map<String, List<String>> extContentMap = new HashMap<String, List<String>>();
            if (!StringUtils.isBlank(extContentStr)) {
                try {
                    extContentMap = JSON.parseObject(extContentStr, new StringListMapType());
                } catch (Exception e) {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                        TBSdkLog.w(TAG, "[string2Long]config ext content to Map action fail!extContent:" + extContentStr + ",detail:", e);
                    }
                }
            }
            // Removed so the attribute block itself is not turned into a unit.
            configKeyValueMap.remove("extCfgAttrs");
            String keyCon = "";
            String valueCon = "";
            for (Map.Entry<String, String> entry : configKeyValueMap.entrySet()) {
                keyCon = entry.getKey();
                valueCon = entry.getValue();
                // Unlike cfg2vcfg, entries with blank values are skipped as well.
                if (StringUtils.isBlank(keyCon) || StringUtils.isBlank(valueCon)) {
                    continue;
                }
                ValidConfigUnit kcfg = new ValidConfigUnit(keyCon, valueCon);
                List<String> extContentlist = extContentMap.get(keyCon);
                // Lists with fewer than three items are ignored, and items past the third are
                // unused. Times go through string2Long, so ["old", "100", "x"] sets restoreValue
                // "old", startTime 100 and stopTime null.
                if (extContentlist == null || extContentlist.isEmpty() || extContentlist.size() < 3) {
                    //nothing to do
                } else {
                    kcfg.restoreValue = extContentlist.get(0);
                    kcfg.startTime = string2Long(extContentlist.get(1));
                    kcfg.stopTime = string2Long(extContentlist.get(2));
                }
                kvMap.put(keyCon, kcfg);
            }
        }
        return kvMap;
    }

    /**
     * 获取环境模式
     */
    public static String getEnvModeStr() {
        EnvModeEnum envModeEum = ConfigContainer.getInstance().envMode;
        // TEST_SANDBOX maps to TEST's value, so sandbox and test share keys, directories and
        // action names.
        return (EnvModeEnum.TEST_SANDBOX == envModeEum) ? String.valueOf(EnvModeEnum.TEST.getEnvMode()) : String
            .valueOf(envModeEum.getEnvMode());
    }

    /**
     * 判断是否强制更新
     */
    public static boolean isForceUpdateNeeded(int updateMode) {
        // Bit value 4 marks a forced update and bit value 1 a receipt. For example, updateMode 5
        // sets both, 2 sets neither, and zero or negative values set none.
        return updateMode > 0 && ((4 & updateMode) == 4);
    }

    /**
     * 判断是否回复
     */
    public static boolean isReceiptedNeeded(int updateMode) {
        return updateMode > 0 && ((1 & updateMode) == 1);
    }

    /**
     * 将mtop返回的结果转换为ConfigFile的实体列表
     */
    public static List<ConfigFile> result2CfgFileList(String originResult) {
        if (StringUtils.isEmpty(originResult)) {
            return null;
        }

        try {
            // Expects the result to be a JSON array of ConfigFile objects. A JSON object or
            // malformed text is logged and gives null.
            return JSON.parseArray(originResult, ConfigFile.class);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, "[result2CfgFileList]mtop result to ConfigFile list error,result:" + originResult
                    + ",detail:", e);
            }
            return null;
        }
    }

    /**
     * 从MTOP返回的BaseOutDo中，获取到真实的result数据对象
     */
    public static String getMtopResultDetail(BaseOutDo baseOutDo) {
        if (baseOutDo == null) {
            TBSdkLog.w(TAG, "[getMtopResultDetail]mtop result BaseOutDo is null!");
            return null;
        } else {
            // The payload is cast to String, so the response must carry its data as JSON text. The
            // value returned is that object's "result" field, or null if it is absent.
            String content = (String) baseOutDo.getData();
            if (StringUtils.isEmpty(content)) {
                TBSdkLog.w(TAG, "[getMtopResultDetail]mtop data result is null,api is:" + baseOutDo.getApi());
                return null;
            } else {
                Map<String, String> dataMap = string2Map(content);
                if (dataMap == null || dataMap.isEmpty()) {
                    TBSdkLog.w(TAG, "[getMtopResultDetail]mtop data result map is null,api is:");
                    return null;
                }
                return dataMap.get("result");
            }
        }
    }

    public static boolean isXcmdGroupEntityLegal(XcmdGroupEntity xcmdEntity) {
        // All three fields must be non-blank for the entity to count as legal.
        return xcmdEntity != null && !StringUtils.isBlank(xcmdEntity.g) && !StringUtils.isBlank(xcmdEntity.r)
            && !StringUtils.isBlank(xcmdEntity.v);
    }
}
