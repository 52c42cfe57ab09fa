/*
 * Volley request that sends a prepared byte body and inflates the reply. parseNetworkResponse runs
 * off the main thread and turns the gzip bytes into a UTF-8 string, which deliverResponse hands to
 * the listener. A failed inflate instead becomes a ParseError on the error path.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.util.GzipUtil;

import java.io.UnsupportedEncodingException;

/**
 * 云端数据同步请求: 请求体是 gzip 压缩后的 JSON，应答体同样是 gzip 压缩的 JSON，
 * 解压后按字符串交给 listener；解压不出内容时按错误交给 errorListener（-900）。
 */
class SyncRequest extends Request<String> {

	final VolleyApi api;
	private final Response.Listener<String> listener;
	private final byte[] body;

	SyncRequest(VolleyApi api, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, byte[] body) {
		super(method, url, errorListener);
		this.api = api;
		this.listener = listener;
		this.body = body;
	}

	@Override
	public String getBodyContentType() {
		// Octet-stream because the body is compressed bytes, not text.
		return "application/octet-stream";
	}

	@Override
	public byte[] getBody() {
		// The body is sent exactly as passed to the constructor, so compression must happen before
		// the request is built.
		return body;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		byte[] data = GzipUtil.decompress(response.data);
		// Null and empty both count as failure, so a reply that inflates to nothing never reaches
		// the listener.
		if (data == null || data.length == 0) {
			// Logs the compressed length, or 0 when the reply had no data.
			AppLog.log("sync response unzip failed, length = {?}", response.data == null ? 0 : response.data.length);
			return Response.error(new ParseError(response));
		}
		String parsed;
		try {
			// Always UTF-8, unlike FormRequest, which reads the charset from the response headers.
			parsed = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = new String(data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
