package anetwork.channel.policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

/**
 * 
 *         spdy请求的host错误代码缓存.
 *         host => error list
 * 
 */
public class SpdyErrorCache {

	/**
	 * This is a plain HashMap holding mutable lists, so every access goes through the synchronized
	 * static methods.
	 */
	private static Map<String, List<Integer>> errorMap = new HashMap<String, List<Integer>>();

	public static synchronized void clearError(String host) {
		errorMap.remove(host);
	}

	/**
	 * Returns a copy of the stored list, empty for an unknown host. Blank hosts get the shared
	 * immutable empty list, which must not be added to.
	 */
	public static synchronized List<Integer> getErrorList(String host) {
		if (StringUtils.isBlank(host)) {
			return Collections.EMPTY_LIST;
		}

		List<Integer> errorList = errorMap.get(host);
		if (errorList == null) {
			errorList = Collections.EMPTY_LIST;
		}
		return new ArrayList<Integer>(errorList);
	}

	/**
	 * Blank hosts are ignored. Repeated codes are all kept, in arrival order.
	 */
	public static synchronized void setError(String host, int error) {
		if (!StringUtils.isBlank(host)) {
			List<Integer> errorList = errorMap.get(host);
			if (errorList == null) {
				errorList = new ArrayList<Integer>();
				errorMap.put(host, errorList);
			}
			errorList.add(error);
		}
	}
}
