/*
 * Persists app settings and cached data in one private SharedPreferences file, one key per value.
 * Objects such as login info, weather info and the recent user are stored as Gson JSON strings and
 * read back through Gson; flags, the server type and plain strings are stored directly. Search
 * keywords form a JSON array of keyWord and keyWordOprtime objects that is read, changed and
 * rewritten whole on each save. Every write uses commit(), so it reaches disk before the call
 * returns, and its result is ignored. Getters return fixed defaults for keys never written.
 */
package com.autonavi.xmgd.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.xmgd.dto.FactoryModeSeverType;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.dto.aos.WeatherInfo;
import com.autonavi.xmgd.log.AppLog;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPreferences {

    private static final String SHARE_PREFERENCE_RECENT_USER = "SHARE_PREFERENCE_RECENT_USER";
    private static final String FACTORY_MODE_SEVER_TYPE = "FactoryModeSeverType";
    private static final String SHARE_PREFERENCE_LOGIN_INFO = "SHARE_PREFERENCE_LOGIN_INFO";
    private static final String SHARE_PREFERENCE_WEATHER_INFO = "SHARE_PREFERENCE_WEATHER_INFO";
    private static final String SHARE_PREFERENCE_TYPE_HISTORY_VERSION = "SHARE_PREFERENCE_TYPE_HISTORY_VERSION";
    private static final String SHARE_PREFERENCE_TYPE_REMIND_WARN = "SHARE_PREFERENCE_TYPE_REMIND_WARN";
    private static final String SHARE_PREFERENCE_LOGIN_SESSIONID = "SHARE_PREFERENCE_LOGIN_SESSIONID";
    private static final String SHARE_PREFERENCE_TYPE_DEBUG_MODE = "SHARE_PREFERENCE_TYPE_DEBUG_MODE";
    private static final String SHARE_PREFERENCE_TYPE_SHOW_DEBUG_MODE = "SHARE_PREFERENCE_TYPE_SHOW_DEBUG_MODE";
    private static final String SEARCH_KEYWORD = "SHARE_PREFERENCE_SEARCH_KEYWORD";
    private static final String SHARE_PREFERENCE_AGOO_PUSH_MESSAGE = "SHARE_PREFERENCE_AGOO_PUSH_MESSAGE";
    private static final String SHARE_PREFERENCE_TRAFFICE_STATUS = "SHARE_PREFERENCE_TRAFFICE_STATUS";
    private static final String IS_TIP_NEW_VERSION = "IS_TIP_NEW_VERSION";
    private static final String SHARE_PREFERENCE_HAS_AGOO_MESSAGE = "SHARE_PREFERENCE_HAS_AGOO_MESSAGE";
    private static final String SHARE_PREFERENCE_IS_FIRST_TIME_TO_START_UP_APPLICATION = "SHARE_PREFERENCE_IS_FIRST_TIME_TO_START_UP_APPLICATION";
    private static final String SHARE_PREFERENCE_UTDID = "SHARE_PREFERENCE_UTDID";

    /**
     * Opened once in the constructor; every read and write below goes through it.
     */
    private SharedPreferences preferences;
    private Context context;

    public AppPreferences(Context context) {
        this.context = context;
        // All instances use the same file name, so a value written through one AppPreferences is
        // seen by any other, such as the one BitmapCache creates on each put.
        preferences = context.getSharedPreferences("com.autonavi.xmgd.navigator.android.hondadacompanion", Context.MODE_PRIVATE);
    }

    //记录最近一次登录的用户
    private void saveRecentUser(RecentUser user) {
        // Writing null for a string is the same as removing the key, so getRecentUser then returns
        // null.
        if (user == null) {
            preferences.edit().putString(SHARE_PREFERENCE_RECENT_USER, null).commit();
        } else {
            Gson gson = new Gson();
            // The preferences field of RecentUser is transient, so only phoneNo ends up in the
            // JSON.
            String recentUserJson = gson.toJson(user);
            preferences.edit().putString(SHARE_PREFERENCE_RECENT_USER, recentUserJson).commit();
        }
    }

    public void saveFactoryModeSeverType(FactoryModeSeverType severType) {
        // Stored as an int code: PRE_FORMAL is 1, DAILY is 2, and FORMAL or any other value, null
        // included, is 0, which reads back as FORMAL.
        int i = 0;

        if (severType == FactoryModeSeverType.PRE_FORMAL) {
            i = 1;
        } else if (severType == FactoryModeSeverType.DAILY) {
            i = 2;
        }

        preferences.edit().putInt(FACTORY_MODE_SEVER_TYPE, i).commit();
    }

    public void saveLoginInfo(UserInfo userInfo) {
        // Clearing login info leaves the recent user in place, so the last phone number outlives
        // the cleared login.
        if (userInfo == null) {
            preferences.edit().putString(SHARE_PREFERENCE_LOGIN_INFO, null).commit();
        } else {
            // The recent user is written before the login info, from userInfo.phone_no; a null
            // phone_no stores a RecentUser whose phoneNo is null.
            saveRecentUser(new RecentUser(this, userInfo.phone_no));//记录最近一次登录的用户
            Gson gson = new Gson();
            String loginInfoJson = gson.toJson(userInfo);
            preferences.edit().putString(SHARE_PREFERENCE_LOGIN_INFO, loginInfoJson).commit();
        }
    }

    public void saveWeatherInfo(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            preferences.edit().putString(SHARE_PREFERENCE_WEATHER_INFO, null).commit();
        } else {
            Gson gson = new Gson();
            String weatherJson = gson.toJson(weatherInfo);
            preferences.edit().putString(SHARE_PREFERENCE_WEATHER_INFO, weatherJson).commit();
        }
    }

    public void saveHistoryVersion(String historyVersion) {
        preferences.edit().putString(SHARE_PREFERENCE_TYPE_HISTORY_VERSION, historyVersion).commit();
    }

    public void saveRemindWarn(boolean flag) {
        preferences.edit().putBoolean(SHARE_PREFERENCE_TYPE_REMIND_WARN, flag).commit();
    }

    public boolean isRemindWarn() {
        // Defaults to true until saveRemindWarn has stored a value.
        return preferences.getBoolean(SHARE_PREFERENCE_TYPE_REMIND_WARN, true);
    }

    public void saveLoginSessionId(String sessionId) {
        preferences.edit().putString(SHARE_PREFERENCE_LOGIN_SESSIONID, sessionId).commit();
    }

    public void saveDebugMode(boolean flag) {
        // The logger switches at once, while the stored flag is what isDebugMode returns later;
        // this method is what keeps the two in step.
        AppLog.setDebugEnabled(flag);//设置debug模式
        preferences.edit().putBoolean(SHARE_PREFERENCE_TYPE_DEBUG_MODE, flag).commit();
    }

    public boolean isDebugMode() {
        return preferences.getBoolean(SHARE_PREFERENCE_TYPE_DEBUG_MODE, false);
    }

    public void saveShowDebugMode(boolean flag) {
        preferences.edit().putBoolean(SHARE_PREFERENCE_TYPE_SHOW_DEBUG_MODE, flag).commit();
    }

    public boolean isShowDebugMode() {
        return preferences.getBoolean(SHARE_PREFERENCE_TYPE_SHOW_DEBUG_MODE, false);
    }

    public boolean saveSearchKeyWord(String keyWord) {
        // Null, empty or whitespace-only keywords are rejected with false, and the stored list is
        // left untouched.
        if (keyWord == null || keyWord.trim().equals("")) {
            AppLog.debug("saveSearchKeyWord {?} ", new Object[]{keyWord});
            return false;
        }
        boolean result = false;
        JSONArray jsonArray = getSearchKeyWords();
        // An index equal to the length means no match; a match lowers it to that entry's position.
        int index = jsonArray.length();
        try {
            // Only the first equal entry is taken. An entry without a keyWord string throws, which
            // lands in the catch and saves nothing.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String keyWordTemp = jsonObject.getString("keyWord");
                if (keyWord.equals(keyWordTemp)) {
                    AppLog.debug("saveSearchKeyWord equal  {?}, temp: {?} ", new Object[]{keyWord, keyWordTemp});
                    AppLog.debug("saveSearchKeyWord index={?} ", i);
                    index = i;
                    break;
                }
            }
            // 移除已存在的相同关键字，再追加到末尾
            if (index < jsonArray.length()) {
                // The entry is removed through the private values list that backs the JSONArray,
                // reached by reflection; if that field is absent, the exception ends the save with
                // false.
                Field valuesField = JSONArray.class.getDeclaredField("values");
                valuesField.setAccessible(true);
                ((List) valuesField.get(jsonArray)).remove(index);
            }
            JSONObject jsonObject = new JSONObject();
            String opTime = DeviceUtil.formatNow();
            jsonObject.put("keyWord", keyWord);
            jsonObject.put("keyWordOprtime", opTime);
            // Appending keeps the list oldest first. Example: with [a, b, c] stored, saving b
            // removes b at index 1, then appends it with a fresh time, giving [a, c, b].
            jsonArray.put(jsonObject);
            AppLog.debug("saveSearchKeyWord {?}, result: {?}", new Object[]{keyWord, jsonArray});
            // The whole array is written back as one string; any failure before this line leaves
            // the old list stored.
            preferences.edit().putString(SEARCH_KEYWORD, jsonArray.toString()).commit();
            result = true;
        } catch (Exception e) {
            result = false;
            AppLog.error("saveSearchKeyWord error ", e, new Object[0]);
        }
        return result;
    }

    public String getLoginSessionId() {
        // Returns an empty string, not null, when no session id was saved.
        return preferences.getString(SHARE_PREFERENCE_LOGIN_SESSIONID, "");
    }

    public void saveAgooPushMessage(String text) {
        preferences.edit().putString(SHARE_PREFERENCE_AGOO_PUSH_MESSAGE, text).commit();
    }

    public void saveTrafficeStatus(boolean trafficeStatus) {
        preferences.edit().putBoolean(SHARE_PREFERENCE_TRAFFICE_STATUS, trafficeStatus).commit();
    }

    public com.autonavi.xmgd.dto.aos.UserInfo getLoginInfo() {
        com.autonavi.xmgd.dto.aos.UserInfo userInfo = null;
        // A missing key gives null and skips Gson, so callers get null before any login is saved.
        String future = preferences.getString(SHARE_PREFERENCE_LOGIN_INFO, null);
        if (future != null) {
            Gson gson = new Gson();
            userInfo = gson.fromJson(future, com.autonavi.xmgd.dto.aos.UserInfo.class);
        }
        return userInfo;
    }

    public void saveIsTipNewVersion(boolean isLatestVersion) {
        preferences.edit().putBoolean(IS_TIP_NEW_VERSION, isLatestVersion).commit();
    }

    public RecentUser getRecentUser() {
        String userJson = preferences.getString(SHARE_PREFERENCE_RECENT_USER, null);
        if (userJson != null) {
            Gson gson = new Gson();
            // Gson leaves the transient preferences field unset, so a RecentUser read here has no
            // AppPreferences attached.
            return gson.fromJson(userJson, RecentUser.class);
        }
        return null;
    }

    public void saveHasAgooMessage(boolean hasAgooMessage) {
        preferences.edit().putBoolean(SHARE_PREFERENCE_HAS_AGOO_MESSAGE, hasAgooMessage).commit();
    }

    public WeatherInfo getWeatherInfo() {
        WeatherInfo weatherInfo = null;
        String future = preferences.getString(SHARE_PREFERENCE_WEATHER_INFO, null);
        if (future != null) {
            Gson gson = new Gson();
            weatherInfo = gson.fromJson(future, WeatherInfo.class);
        }
        return weatherInfo;
    }

    public void saveIsFirstTimeToStartUp(boolean isFist) {
        preferences.edit().putBoolean(SHARE_PREFERENCE_IS_FIRST_TIME_TO_START_UP_APPLICATION, isFist).commit();
    }

    public JSONArray getSearchKeyWords() {
        // Starts empty, so a missing key and text that does not parse as a JSON array both yield
        // an empty list; parse errors are dropped silently.
        JSONArray jsonArray = new JSONArray();
        String keyWords = preferences.getString(SEARCH_KEYWORD, null);
        try {
            if (keyWords != null) {
                jsonArray = new JSONArray(keyWords);
            }
        } catch (JSONException e) {
        }
        return jsonArray;
    }


    public void clearSearchKeyWords() {
        preferences.edit().remove(SEARCH_KEYWORD).commit();
    }

    public String getAgooPushMessage() {
        return preferences.getString(SHARE_PREFERENCE_AGOO_PUSH_MESSAGE, null);
    }

    public boolean isTrafficeStatus() {
        return preferences.getBoolean(SHARE_PREFERENCE_TRAFFICE_STATUS, false);
    }

    public String getUtdid() {
        String utdid = preferences.getString(SHARE_PREFERENCE_UTDID, null);
        // The id is fetched from UTDevice only when none is stored, then kept, so later calls
        // return the same value from the file. If the fetch returns null, nothing stays stored and
        // the next call asks again.
        if (utdid == null) {
            utdid = UTDevice.getUtdid(context);
            preferences.edit().putString(SHARE_PREFERENCE_UTDID, utdid).commit();
        }
        return utdid;
    }

    public boolean isTipNewVersion() {
        return preferences.getBoolean(IS_TIP_NEW_VERSION, false);
    }

    public FactoryModeSeverType getFactoryModeSeverType() {
        // Codes other than 1 and 2, including the default 0 for a never-saved value, map to
        // FORMAL.
        int i = preferences.getInt(FACTORY_MODE_SEVER_TYPE, 0);
        FactoryModeSeverType serverType;
        if (i == 1) {
            serverType = FactoryModeSeverType.PRE_FORMAL;
        } else if (i == 2) {
            serverType = FactoryModeSeverType.DAILY;
        } else {
            serverType = FactoryModeSeverType.FORMAL;
        }
        return serverType;
    }

    public boolean hasAgooMessage() {
        return preferences.getBoolean(SHARE_PREFERENCE_HAS_AGOO_MESSAGE, false);
    }

    public boolean isFirstTimeToStartUp() {
        // Reads true until saveIsFirstTimeToStartUp(false) has been called.
        return preferences.getBoolean(SHARE_PREFERENCE_IS_FIRST_TIME_TO_START_UP_APPLICATION, true);
    }

}
