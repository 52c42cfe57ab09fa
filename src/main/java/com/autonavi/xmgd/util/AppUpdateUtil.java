/*
 * Turns an update-check JSON response into an AppUpdateDto, or returns null when the response has
 * no data field.
 */
package com.autonavi.xmgd.util;

import com.autonavi.xmgd.dto.AppUpdateDto;
import com.autonavi.xmgd.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateUtil {

    public AppUpdateUtil() {
    }

    public static AppUpdateDto parseAppUpdateResponse(String response)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        AppUpdateDto appUpdateDto = new AppUpdateDto();
        if (jsonObject.has("data")) {
            // The data field is read with getString and parsed again, so it may arrive as a nested
            // object or as a JSON string holding one.
            JSONObject data = new JSONObject(jsonObject.getString("data"));
            AppLog.debug("{?} -> [sdf] praseAppUpdateRespData : hasAvailableUpdate = {?}", new Object[]{
                "AppUpdataUtil", data.getString("hasAvailableUpdate")
            });
            // A missing hasAvailableUpdate throws JSONException out of the method rather than
            // leaving the field empty.
            appUpdateDto.hasAvailableUpdate = data.getString("hasAvailableUpdate");
            if (data.has("updateInfo")) {
                // Without updateInfo the dto keeps only hasAvailableUpdate; with it, all five keys
                // must be present or the call throws.
                JSONObject updateInfo = new JSONObject(data.getString("updateInfo"));
                appUpdateDto.name = updateInfo.getString("name");
                appUpdateDto.size = updateInfo.getString("size");
                appUpdateDto.version = updateInfo.getString("version");
                appUpdateDto.info = updateInfo.getString("info");
                appUpdateDto.url = updateInfo.getString("url");
            }
            return appUpdateDto;
        } else {
            return null;
        }
    }
}
