/*
 * Plain Volley string request for the favourites download; it differs from a bare StringRequest
 * only in its headers.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.autonavi.xmgd.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏夹下载请求（GET，参数已在 URL 中），带上登录保存的会话 Cookie，与上传一致。
 */
class FavoriteDownloadRequest extends StringRequest {

	final AosVolleyClient api;

	FavoriteDownloadRequest(AosVolleyClient api, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.api = api;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		// There is no needSession switch here, unlike AosRequest: the Cookie header is always
		// sent, read from AppPreferences at send time.
		headers.put("Cookie", new AppPreferences(api.context).getLoginSessionId());
		return headers;
	}
}
