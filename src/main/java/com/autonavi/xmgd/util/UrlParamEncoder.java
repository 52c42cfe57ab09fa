/*
 * Joins a map into key=value pairs separated by "&", in the map's iteration order; values are
 * appended as they are, and a null value becomes "null".
 */
package com.autonavi.xmgd.util;

import java.util.Map;
import java.util.Set;

/**
 * 用于添加URLParam的类。
 * 
 */
public class UrlParamEncoder {
	/**
	 * 将map转成kv键值对连接。
	 */
	public static String toQueryString(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return "";
		}
		Set<String> keys = map.keySet();
		StringBuffer buffer = new StringBuffer();
		for (String key : keys) {
			buffer.append(key).append("=").append(map.get(key)).append("&");
		}
		String data = buffer.toString();
		// Drops the trailing "&", so {a=1, b=2} gives "a=1&b=2".
		return data.substring(0, buffer.length() - 1);
	}
}
