/*
 * Base class for Volley requests that post a multipart body. getBody asks the subclass for its
 * text and file fields and writes every text part first, then every file part, then the closing
 * delimiter. The response body is decoded to a string using the charset from its headers and
 * handed to the listener. Subclasses only supply the two maps; the content type and the framing
 * are handled here.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.autonavi.xmgd.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * multipart/form-data 请求: 文本字段取自 getBodyParams()，文件字段取自 getFormFields()。
 * 应答按字符串交给 listener。
 */
abstract class FormRequest extends Request<String> {

	/**
	 * Used both in the Content-Type header and as the part delimiter, so the two always match;
	 * part content containing this string would break the framing.
	 */
	private static final String BOUNDARY = "----GDFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	private final Response.Listener<String> listener;

	FormRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	/** 文件字段: 字段名 → 文件 */
	public abstract Map<String, FormValue> getFormFields();

	/** 文本字段: 字段名 → 值 */
	public abstract Map<String, String> getBodyParams();

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// A null map from either getter skips that group; with both null the body is only the
			// closing delimiter.
			Map<String, String> params = getBodyParams();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// A null text value is sent as an empty field, not skipped.
					String value = entry.getValue() == null ? "" : entry.getValue();
					write(out, "--" + BOUNDARY + LINE_END);
					write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
					write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
					write(out, value + LINE_END);
				}
			}
			Map<String, FormValue> fields = getFormFields();
			if (fields != null) {
				for (Map.Entry<String, FormValue> entry : fields.entrySet()) {
					FormValue value = entry.getValue();
					write(out, "--" + BOUNDARY + LINE_END);
					write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + value.fileName + "\"" + LINE_END);
					write(out, "Content-Type: " + value.mimeType + LINE_END + LINE_END);
					// The whole file is copied into memory in 4 KB chunks; the stream is closed in
					// finally even if a read fails.
					InputStream in = new FileInputStream(value.file);
					try {
						byte[] buffer = new byte[4096];
						int count;
						while ((count = in.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
					} finally {
						in.close();
					}
					write(out, LINE_END);
				}
			}
			// The final delimiter carries a trailing "--", which marks the end of the multipart
			// body.
			write(out, "--" + BOUNDARY + "--" + LINE_END);
		} catch (IOException e) {
			// The error is logged, and the bytes written so far are still returned as the body.
			AppLog.log("FormRequest build body error", e, new Object[0]);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
		// Delimiters, part headers and text values are all encoded as UTF-8, which matches the
		// charset declared for the text parts.
		byte[] bytes = text.getBytes("UTF-8");
		out.write(bytes, 0, bytes.length);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the response Content-Type and defaults to UTF-8; an unknown
			// charset name falls back to the platform default.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// A request built with a null listener drops the response.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
