// Stand-in for the service locator of the app framework the config center's facade looks its
// service up in: it hands out the local config center service (ConfigCenterService, over
// ConfigContainer) for IConfigCenterService, and nothing for other types.
package com.taobao.android.service;

import android.content.Context;

import com.taobao.wswitch.api.service.ConfigCenterService;
import com.taobao.wswitch.api.service.IConfigCenterService;

public final class Services {

	private Services() {
	}

	public static <T> T get(Context context, Class<T> type) {
		return type == IConfigCenterService.class ? type.cast(new ConfigCenterService(context)) : null;
	}
}
