package mtopsdk.mtop.intf;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * One mtop request, sent as an HTTP GET to the gateway ({@link Mtop#GATEWAY_PROPERTY}):
 * {@code <gateway>?api=<API_NAME>&v=<VERSION>[&ttid=<ttid>]&<field>=<value>...}, UTF-8 URL-encoded.
 * The request data object is read by reflection: its instance fields (also inherited ones, not
 * static or transient) {@code API_NAME} and {@code VERSION} name the API; every other non-null
 * field is a parameter, its value as {@code String.valueOf}. The answer is a {@link MtopResponse}
 * holding the HTTP status and the body.
 */
public class MtopBuilder {

	private static final String TAG = "mtopsdk.MtopBuilder";
	private static final String API_NAME_FIELD = "API_NAME";
	private static final String VERSION_FIELD = "VERSION";

	protected final IMTOPDataObject requestData;
	protected final String ttid;
	/** 0 waits without limit. */
	private int connectionTimeoutMilliSecond;

	public MtopBuilder(IMTOPDataObject requestData, String ttid) {
		this.requestData = requestData;
		this.ttid = ttid;
	}

	public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
		this.connectionTimeoutMilliSecond = timeout;
		return this;
	}

	/** Sends the request on the calling thread and waits for the answer. */
	public MtopResponse syncRequest() {
		String gateway = Mtop.getGatewayUrl();
		if (gateway == null) {
			Log.w(TAG, "no gateway set (system property " + Mtop.GATEWAY_PROPERTY + ")");
			return new MtopResponse(MtopResponse.NETWORK_ERROR);
		}
		String url;
		try {
			url = buildUrl(gateway);
		} catch (IllegalAccessException e) {
			Log.w(TAG, "request object not readable", e);
			return new MtopResponse(MtopResponse.SDK_ERROR);
		}
		if (url == null) {
			Log.w(TAG, "request object has no " + API_NAME_FIELD);
			return new MtopResponse(MtopResponse.SDK_ERROR);
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(connectionTimeoutMilliSecond);
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			return new MtopResponse(status, readAll(in));
		} catch (IOException e) {
			Log.w(TAG, "request failed: " + url, e);
			return new MtopResponse(MtopResponse.NETWORK_ERROR);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The request URL, or null when the data object has no API name. */
	private String buildUrl(String gateway) throws IllegalAccessException {
		String api = null;
		String version = null;
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Class<?> type = requestData.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(requestData);
				String name = field.getName();
				if (value == null) {
					continue;
				}
				if (API_NAME_FIELD.equals(name)) {
					if (api == null) api = String.valueOf(value);
				} else if (VERSION_FIELD.equals(name)) {
					if (version == null) version = String.valueOf(value);
				} else if (!params.containsKey(name)) {
					params.put(name, String.valueOf(value));
				}
			}
		}
		if (api == null) {
			return null;
		}
		StringBuilder url = new StringBuilder(gateway);
		url.append(gateway.indexOf('?') < 0 ? '?' : '&').append("api=").append(encode(api));
		if (version != null) {
			url.append("&v=").append(encode(version));
		}
		if (ttid != null) {
			url.append("&ttid=").append(encode(ttid));
		}
		for (Map.Entry<String, String> param : params.entrySet()) {
			url.append('&').append(encode(param.getKey())).append('=').append(encode(param.getValue()));
		}
		return url.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
