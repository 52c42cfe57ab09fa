/*
 * Builds the parameter map for the device report, starting from AosVolleyClient.commonParams and
 * adding device fields from android.os.Build, the push registration id and the login uid.
 */
package com.autonavi.xmgd.net.api;

import android.os.Build;

import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.util.AppPreferences;
import com.taobao.agoo.TaobaoRegister;

import java.util.Map;

/**
 * 上报用户设备的参数: 公共参数（channel, diu, div, tid, cifa …）加上机型、系统版本、
 * 推送注册 id，已登录时再加用户 uid。
 */
class UserDeviceParams {

	final AosVolleyClient api;

	UserDeviceParams(AosVolleyClient api) {
		this.api = api;
	}

	Map<String, String> build() {
		Map<String, String> params = api.commonParams();
		params.put("os", "android");
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("manufacturer", Build.MANUFACTURER);
		params.put("model", Build.MODEL);
		String deviceToken = TaobaoRegister.getRegistrationId(api.context);
		// A null registration id is sent as an empty string, so the key is always present.
		params.put("device_token", deviceToken == null ? "" : deviceToken);
		UserInfo loginInfo = new AppPreferences(api.context).getLoginInfo();
		// Without stored login info, or with a null uid, the key is left out entirely.
		if (loginInfo != null && loginInfo.uid != null) {
			params.put("uid", loginInfo.uid);
		}
		return params;
	}
}
