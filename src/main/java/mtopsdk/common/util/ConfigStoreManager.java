package mtopsdk.common.util;

import android.content.Context;

/**
 * Config items kept in SharedPreferences: one preferences file per store, each item under its
 * prefix and key.
 */
public class ConfigStoreManager {

    private static final ConfigStoreManager INSTANCE = new ConfigStoreManager();

    public static ConfigStoreManager getInstance() {
        return INSTANCE;
    }

    public String getConfigItem(Context context, String store, String prefix, String key) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(prefix + key, null);
    }

    public boolean saveConfigItem(Context context, String store, String prefix, String key, String value) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(prefix + key, value).commit();
    }
}
