/*
 * Resolves and caches private storage directories per name and environment, and reads or writes
 * single config strings in the shared "ConfigCenterStore" store. getFilePath checks the static
 * cache first and only then calls the synchronized foldInit. A directory is therefore created at
 * most once per name and environment, while cached lookups take no lock.
 */
package com.taobao.wswitch.util;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.ConfigStoreManager;

public class CCFileUtil {

    private static final String TAG = "wswitch.CCFileUtil";

    /**
     * Maps "pathname_env" to an absolute directory path, so after an environment switch the same
     * pathname resolves to a different directory.
     */
    private static Map<String, String> pathMap = new ConcurrentHashMap<String, String>();


    private synchronized static void foldInit(Context context, String pathname) {
        if (context != null && !StringUtils.isEmpty(pathname)) {
            StringBuilder sb = new StringBuilder();
            sb.append("wswitch3");
            sb.append("_").append(pathname);
            sb.append("_").append(EntityHelper.getEnvModeStr());

            // For pathname "cache" the directory name is "wswitch3_cache_<env>". Context.getDir
            // places it under the app's private data area.
            File rootFile = context.getDir(sb.toString(), Context.MODE_PRIVATE);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            pathMap.put(getPathMapKey(pathname), rootFile.getAbsolutePath());
        }
    }

    public static String getFilePath(Context context, String pathname) {
        String realKey = getPathMapKey(pathname);
        // With a null context or an empty pathname, foldInit stores nothing, so the second lookup
        // is empty and null is returned.
        if (StringUtils.isEmpty(pathMap.get(realKey))) {
            foldInit(context, pathname);
        }
        String path = pathMap.get(realKey);
        if (StringUtils.isEmpty(path)) {
            return null;
        } else {
            return path;
        }
    }

    private static String getPathMapKey(String pathname) {
        StringBuilder sb = new StringBuilder(pathname);
        sb.append("_").append(EntityHelper.getEnvModeStr());
        return sb.toString();
    }


    public static String query(Context ctx, String appKey, String configName) {
        // With no sub-key the store key is "appKey$env$configName". An empty appKey falls back to
        // the container's app key.
        String key = EntityHelper.getConfigKey(appKey, configName, null);
        return ConfigStoreManager.getInstance().getConfigItem(ctx, "ConfigCenterStore", null, key);
    }

    public static boolean save(Context ctx, String appKey, String configName, String value) {
        String key = EntityHelper.getConfigKey(appKey, configName, null);
        return ConfigStoreManager.getInstance().saveConfigItem(ctx, "ConfigCenterStore", null, key, value);
    }
}
