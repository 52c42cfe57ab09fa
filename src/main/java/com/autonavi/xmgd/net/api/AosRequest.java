/*
 * Volley string request for AosVolleyClient whose success and error listeners both report to the
 * one callback passed in, with result extraction delegated to the given parser.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.toolbox.StringRequest;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * AOS 字符串请求: 应答按 {@link FormResponseListener} 的成功规则交给 callback，网络错误由
 * {@link ResourceErrorListener} 转成 -1 / -901。needSession 为 true 时带上登录保存的会话 Cookie。
 */
class AosRequest<T> extends StringRequest {

	final AosVolleyClient api;
	final boolean needSession;

	AosRequest(AosVolleyClient api, int method, String url, Callback<T> callback,
			ResponseParser<T> parser, boolean needSession) {
		super(method, url, new FormResponseListener<T>(api, callback, parser),
				new ResourceErrorListener<T>(api, callback));
		this.api = api;
		this.needSession = needSession;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		if (needSession) {
			// The session id is read from AppPreferences each time Volley asks for headers, not at
			// construction, so the value stored at send time is used; without needSession no
			// headers are added at all.
			headers.put("Cookie", new AppPreferences(api.context).getLoginSessionId());
		}
		return headers;
	}
}
