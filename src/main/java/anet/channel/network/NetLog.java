/*
 * Builds log lines from a message, an optional sequence tag and key:value pairs, then sends them
 * to TLogAdapter under the module tag "awcn". Every entry point does nothing while enabled is
 * false. Example: info("set server domain", null, "domain", "x") logs " set server domain
 * domain:x", and a seq of "S1" adds "|[seq:S1]" in front.
 */
package anet.channel.network;

import android.text.TextUtils;

public class NetLog {
	private static String logTag = "awcn.ALog";
    private static String moduleName = "awcn";
    private static Object separator = "|";
    private static int maxLevel = 5;
    private static boolean enabled = true;
    static String lineSeparator = System.getProperty("line.separator");

	private static String formatPair(Object key, Object value)
	{
		if (!enabled) {
			return "";
		}
		// A null key or value prints as empty, e.g. ("ttl", null) gives "ttl:".
		return String.format("%s:%s", key == null ? "" : key, value == null ? "" : value);
	}
    
    public static void error(String msg, String seq, Throwable th, Object... params) {
        if (enabled) {
            TLogAdapter.errorWithThrowable(getModuleName(), formatMessage(msg, seq, params), th);
        }
    }


    public static void debug(String msg, String seq, Object... params) {
        if (enabled) {
            TLogAdapter.debug(getModuleName(), formatMessage(msg, seq, params));
        }
    }


	public static boolean isEnabled() {
		return enabled;
	}


	public static void debugEmpty()
	{
		if (enabled) {
			// Passing no varargs gives an empty array, not null, so formatMessage skips its early
			// return but still produces an empty string.
			TLogAdapter.debug(getModuleName(), formatMessage(null, null));
		}
	}


    public static void errorWithCause(String msg, String seq, Throwable th, Object... params) {
        if (enabled) {
            TLogAdapter.errorWithThrowable(getModuleName(), formatMessage(msg, seq, params), th);
        }
    }


    public static void info(String msg, String seq, Object... params) {
        if (enabled) {
            TLogAdapter.info(getModuleName(), formatMessage(msg, seq, params));
        }
    }

	public static void infoEmpty()
	{
		if (enabled) {
			TLogAdapter.info(getModuleName(), formatMessage(null, null));
		}
	}


    public static void warn(String message, String seq, Object... params) {
        if (enabled) {
            TLogAdapter.warn(getModuleName(), formatMessage(message, seq, params));
        }
    }


    private static String getModuleName() {
        return moduleName;
    }


    public static void logError(String message, String seq, Object... params) {
        if (enabled) {
            TLogAdapter.error(getModuleName(), formatMessage(message, seq, params));
        }
    }



    static String formatMessage(String msg, String seq, Object... params) {
        String message = "";
    	// Returns early only when params is explicitly null; calls that leave out the varargs pass
    	// an empty array and go on.
    	if (msg == null && seq == null && params == null) {
            return message;
        }
        StringBuilder sb = new StringBuilder();

        // TextUtils.isEmpty treats null and "" alike, so either one leaves out the seq tag.
        if (!TextUtils.isEmpty(seq)) {
            sb.append(separator).append(String.format("[seq:%s]", seq));
        }

        if (msg != null) {
            sb.append(" ").append(msg);
        }
        int i;

        if (params != null) {
			// Steps two at a time over key/value pairs. With three params, pair 0-1 is written,
			// the loop stops at i=2, and the last value is then appended alone; with two params i
			// ends at 2 and nothing extra is added.
			for (i = 0; i + 1 < params.length; ++i) {
				sb.append(" ");
				sb.append(formatPair(params[i], params[(i + 1)]));
				++i;
			}
            if (i == params.length - 1) {
                sb.append(" ");
                sb.append(params[i]);
            }
        }
        return sb.toString();
    }
}
