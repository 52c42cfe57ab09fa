/*
 * Persists one config token string in the app's default SharedPreferences under a fixed key. A
 * null context yields null on read and skips the write.
 */
package com.taobao.wswitch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class ConfigCache {

    private static final String PREF_FILE_KEY = "configcontainer_token_1317593166";

    public static String getConfigToken(Context context) {
        if(context == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_FILE_KEY, null);
    }

    public static void saveConfigToken(Context context, String token) {
        // An empty token is ignored, so the token stored earlier stays in place rather than being
        // cleared.
        if(context == null || StringUtils.isEmpty(token)) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREF_FILE_KEY, token);

        // apply writes asynchronously and is available from API 9. Older platforms use the
        // blocking commit instead.
        if(Build.VERSION.SDK_INT >= 9){
            editor.apply();
        }else{
            editor.commit();
        }
    }
}
