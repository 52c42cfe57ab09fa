/*
 * Reaches an optional TraceLog class through reflection. Its static write(String, Map) and
 * getEagleEyeParamsMap() are looked up once, on first use, and invoked with no target. When the
 * lookup fails, those calls do nothing or return null. The class also checks TraceConfig to decide
 * on coloring and tracing, and turns a TraceRecord into a field map written under the id "MTOP".
 */
package anetwork.channel.trace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

public final class TraceUtils {

	private static final String TAG = "ANet.TraceUtils";
	private static final String METHOD_WRITE = "write";
	private static final String METHOD_GET_PARAMS = "getEagleEyeParamsMap";
	private static Method writeMethod = null;
	private static Method getParamsMethod = null;
	/**
	 * Cleared after the first lookup whatever its result, so a missing class is not searched for
	 * again.
	 */
	private static boolean isFirst = true;
	private static TraceConfig traceConfig = TraceConfig.getInstance();

	private TraceUtils() {

	}

	/**
	 * 获取EagleEye参数
	 * 
	 * @return
	 */
	public static Map<String, String> getParamsMap() {
		if (isFirst && getParamsMethod == null) {
			getTraceLogMethod();
		}
		if (getParamsMethod != null) {
			try {
				// The null target works only because the method is static. The unchecked cast
				// assumes the method returns a String-to-String map.
				return (Map<String, String>) getParamsMethod.invoke(null);
			} catch (Throwable e) {
				TBSdkLog.w(TAG, "invoke getEagleEyeParamsMap() error --" + e.toString());
			}
		}
		return null;
	}

	private static void getTraceLogMethod() {
		// load the TraceLog class and its methods via reflection
		ClassLoader classLoader = TraceUtils.class.getClassLoader();
		try {
			Class cl = classLoader.loadClass("com.taobao.tao.log.trace.TraceLog");
			if (cl != null) {
				writeMethod = cl.getDeclaredMethod(METHOD_WRITE, String.class, Map.class);
				// If write is found but this method is not, the exception comes after writeMethod
				// is set. Writing then still works while getParamsMap() returns null.
				getParamsMethod = cl.getDeclaredMethod(METHOD_GET_PARAMS);
			}
		} catch (ClassNotFoundException e) {
			TBSdkLog.w(TAG, "[getTraceLogMethod]  can't load class [com.taobao.tao.log.trace.TraceLog]");
		} catch (NoSuchMethodException e) {
			TBSdkLog.w(TAG, "[getTraceLogMethod]  can't get method ." + e);
		} catch (Throwable e) {
			//ignore
		}
		isFirst = false;
	}

	/**
	 * 是否需要染色
	 * 
	 * @param host
	 * @return
	 */
	public static boolean isNeedColor(String host) {
		return traceConfig.isColorOpen() && traceConfig.isMatchColorHost(host);
	}

	/**
	 * 是否需要监控
	 * 
	 * @param traceRecord
	 * @return
	 */
	public static boolean isNeedTrace(TraceRecord traceRecord) {
		// Host matching comes from the record's own isMatchHost flag, not from isMatchTraceHost.
		return traceConfig.isTraceOpen() && traceRecord != null && traceRecord.isMatchHost;
	}

	/**
	 * 是否合法的Trace
	 * 
	 * @param traceRecord
	 * @return
	 */
	public static boolean isValidTrace(TraceRecord traceRecord) {
		return traceRecord != null && StringUtils.isNotBlank(traceRecord.url);
	}

	/**
	 * 监控
	 * 
	 * @param traceRecord
	 */
	public static void trace(TraceRecord traceRecord) {
		// Guarded so the record's toString() is built only when debug logging is on.
		if(TBSdkLog.isLogEnable(LogEnable.DebugEnable)){
			TBSdkLog.d(TAG, "[TraceRecord] ---   " + traceRecord);
		}
		// Records with a blank url are dropped. Other fields may be null and go into the map as
		// they are.
		if (isValidTrace(traceRecord)) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("url", traceRecord.url);
			data.put("requestHeaders", traceRecord.requestHeaders);
			data.put("requestBody", traceRecord.requestBody);
			data.put("responseCode", traceRecord.statusCode);
			data.put("responseHeaders", traceRecord.responseHeaders);
			data.put("responseBody", traceRecord.responseBody);
			writeTraceLog("MTOP", data);
		}
	}

	/**
	 * trace日志存储
	 * 
	 * @param recordId
	 * @param data
	 */
	public static void writeTraceLog(String recordId, Map<String, Object> data) {
		if (isFirst && writeMethod == null) {
			getTraceLogMethod();
		}
		if (writeMethod != null) {
			try {
				writeMethod.invoke(null, recordId, data);
			} catch (Throwable e) {
				TBSdkLog.w(TAG, "invoke write(String,Map<String,Object>) error --" + e.toString());
			}
		}
	}
}
