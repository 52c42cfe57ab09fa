/*
 * Each call opens the named preferences file in private mode and reads or writes string items, the
 * stored key being the prefix joined to the key; the class keeps no state beyond its singleton.
 */
package mtopsdk.common.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Config items kept in SharedPreferences: one preferences file per store, each item under its
 * prefix and key (a null prefix is none).
 */
public class ConfigStoreManager {

    private static final ConfigStoreManager INSTANCE = new ConfigStoreManager();

    public static ConfigStoreManager getInstance() {
        return INSTANCE;
    }

    public String getConfigItem(Context context, String store, String prefix, String key) {
        // E.g. prefix "cfg_" and key "a" read the item "cfg_a"; a missing item gives null.
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(prefix == null ? key : prefix + key, null);
    }

    public boolean saveConfigItem(Context context, String store, String prefix, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(prefix == null ? key : prefix + key, value).commit();
    }

    /** The store's items whose stored key (prefix and key) starts with the prefix, by stored key. */
    public Map<String, String> getAllConfigItemsByPrefix(Context context, String store, String prefix) {
        Map<String, String> items = new HashMap<String, String>();
        for (Map.Entry<String, ?> item : context.getSharedPreferences(store, Context.MODE_PRIVATE).getAll().entrySet()) {
            // Items of other types under a matching key are left out; result keys keep their
            // prefix, so "cfg_a" comes back as "cfg_a", not "a".
            if (item.getKey().startsWith(prefix) && item.getValue() instanceof String) {
                items.put(item.getKey(), (String) item.getValue());
            }
        }
        return items;
    }
}
