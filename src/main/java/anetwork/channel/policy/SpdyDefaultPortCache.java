/*
 * Static cache, shared across threads, of the last port recorded for each IP. An unknown IP reads
 * as 0, and writes with a blank IP or a port of 0 or less are ignored.
 */
package anetwork.channel.policy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.StringUtils;

public class SpdyDefaultPortCache {
	/**
	 * map  ip ==> port
	 */
	private static Map<String, Integer> defaultPortMap = new ConcurrentHashMap();

	public static int getDefaultPort(String ip) {
		Integer port = defaultPortMap.get(ip);
		if (port != null) {
			return port.intValue();
		}
		return 0;
	}

	public static void setDefaultPort(String ip, int port) {
		if ((!StringUtils.isBlank(ip)) && (port > 0))
			defaultPortMap.put(ip, Integer.valueOf(port));
	}
}
