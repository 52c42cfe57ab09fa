/*
 * synConfigTokenRequest asks the gateway for a token through ConfigDetaiInitRequest.request and
 * parses it into a ConfigToken; on success it saves it through ConfigTokenManager and runs
 * configSyncByInit with it, and on failure it calls itself with a higher retry count. Registration
 * and sync thus run back to back on one thread.
 */
package com.taobao.wswitch.net.request;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.util.UserTrackUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * Registers a token for this app with the gateway, then syncs the groups with it.
 */
public class ConfigTokenRequest {

    private static final String TAG = "wswitch.ConfigTokenRequest";

    static final String API_NAME = "mtop.configcenter.registerToken";

    /** A failed registration is sent again at most this many times. */
    private static final int MAX_RETRY_TIMES = 2;

    /**
     * The gateway answers {"result":{"token":...}}; the token is kept and the groups synced with
     * it. A failed registration is sent again while retryTimes is below MAX_RETRY_TIMES.
     */
    public static void synConfigTokenRequest(String[] groupNames, int retryTimes, String appVersion) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("appVersion", appVersion);
        // A failed call gives null, the parse below is skipped, and the token stays null.
        String result = ConfigDetaiInitRequest.request(API_NAME, data);
        ConfigToken token = null;
        if (result != null) {
            try {
                // A parse error is reported and leaves token null; an answer that parses with no
                // token field gives a null token string; both fall into the miss branch.
                token = JSON.parseObject(result, ConfigToken.class);
            } catch (Exception e) {
                UserTrackUtil.commitFail(UserTrackUtil.TBS_ARG1_PARSE_TOKEN_ERROR, result, e.getMessage());
            }
        }
        if (ConfigTokenManager.getInstance().isLocalConfigTokenMiss(token)) {
            TBSdkLog.w(TAG, "[synConfigTokenRequest]no token registered, retryTimes:" + retryTimes);
            UserTrackUtil.commitFail(UserTrackUtil.TBS_ARG1_REGISTER_TOKEN, appVersion, result);
            // From a first call with 0, attempts run with 0, 1 and 2, so three requests at most,
            // each failure reported, and the recursion is bounded the same way.
            if (retryTimes < MAX_RETRY_TIMES) {
                synConfigTokenRequest(groupNames, retryTimes + 1, appVersion);
            }
            return;
        }
        UserTrackUtil.commitSuccess(UserTrackUtil.TBS_ARG1_REGISTER_TOKEN, appVersion);
        // Saved before the sync, so the kept token is in place whatever the sync does.
        ConfigTokenManager.getInstance().saveConfigToken(token);
        ConfigDetaiInitRequest.configSyncByInit(groupNames, token.token);
    }
}
