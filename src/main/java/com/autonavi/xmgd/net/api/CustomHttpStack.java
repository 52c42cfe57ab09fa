/*
 * Installs a URL rewriter in Volley's HurlStack so a system property can redirect the server part
 * of each request at runtime. The rewriter reads the property on every request, so a change
 * applies to the next request; rewrite itself takes the server as a parameter.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.toolbox.HurlStack;

/**
 * Volley 的 HurlStack，所有请求都经过这里。系统属性 gd.server（如 http://127.0.0.1:8765）
 * 设置时，每个请求 URL 的 scheme://host[:port] 换成它，路径和参数不变；未设置时 URL 不变。
 * 这是读取该设置的唯一地方。
 */
public class CustomHttpStack extends HurlStack {

	public static final String SERVER_PROPERTY = "gd.server";

	public CustomHttpStack() {
		super(new ServerUrlRewriter());
	}

	static class ServerUrlRewriter implements HurlStack.UrlRewriter {

		@Override
		public String rewriteUrl(String originalUrl) {
			return rewrite(originalUrl, System.getProperty(SERVER_PROPERTY));
		}
	}

	static String rewrite(String url, String server) {
		// A blank server, a null url, or a url without "://" all come back unchanged.
		if (server == null || server.trim().length() == 0 || url == null) {
			return url;
		}
		server = server.trim();
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int schemeEnd = url.indexOf("://");
		if (schemeEnd < 0) {
			return url;
		}
		int pathStart = schemeEnd + 3;
		while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
			pathStart++;
		}
		return server + url.substring(pathStart);
	}
}
