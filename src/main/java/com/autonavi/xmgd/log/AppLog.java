/*
 * Static logging facade over android.util.Log with the tag GDApp, whose messages use "{?}"
 * placeholders filled in by format. Info output depends on logEnabled, which is true here and has
 * no setter, and debug output depends on debugEnabled, which GDApplication sets from preferences
 * at startup. The error-level methods ignore both switches, and log with a Throwable writes at
 * warning level.
 */
package com.autonavi.xmgd.log;

import android.util.Log;

/**
 * 应用日志。消息里的每个 "{?}" 依次换成一个参数（String.valueOf），多出的 "{?}" 原样保留。
 * log/error 类总是输出；debug 只在 setDebugEnabled(true) 之后输出。输出到 android.util.Log。
 */
public final class AppLog {

	private static final String TAG = "GDApp";

	private static final String PLACEHOLDER = "{?}";

	private static boolean logEnabled = true;

	private static boolean debugEnabled = false;

	private AppLog() {
	}

	public static boolean isLogEnabled() {
		return logEnabled;
	}

	/**
	 * Returns the same value as isLogEnabled.
	 */
	public static boolean isEnabled() {
		return logEnabled;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static void log(String message, Object... args) {
		if (logEnabled) {
			Log.i(TAG, format(message, args));
		}
	}

	/**
	 * Java picks this overload over log(String, Object...) when the second argument's static type
	 * is a Throwable; a null Throwable logs at info level.
	 */
	public static void log(String message, Throwable t, Object... args) {
		if (!logEnabled) {
			return;
		}
		if (t == null) {
			Log.i(TAG, format(message, args));
		} else {
			Log.w(TAG, format(message, args), t);
		}
	}

	public static void debug(String message, Object... args) {
		if (debugEnabled) {
			Log.d(TAG, format(message, args));
		}
	}

	public static void error(String message, Throwable t, Object... args) {
		// error, logError and logException all write the same error-level entry.
		Log.e(TAG, format(message, args), t);
	}

	public static void logError(String message, Throwable t, Object... args) {
		Log.e(TAG, format(message, args), t);
	}

	public static void logException(String message, Throwable t, Object... args) {
		Log.e(TAG, format(message, args), t);
	}

	/** "{?}" 依次代入参数，例如 format("a={?}, b={?}", 1, "x") 得到 "a=1, b=x"。 */
	static String format(String message, Object... args) {
		if (message == null) {
			return "null";
		}
		// With no args the message is returned unchanged, including any literal "{?}".
		if (args == null || args.length == 0) {
			return message;
		}
		// The initial capacity allows about 16 characters per argument, and the builder grows when
		// needed.
		StringBuilder sb = new StringBuilder(message.length() + 16 * args.length);
		int from = 0;
		int argIndex = 0;
		while (argIndex < args.length) {
			// When placeholders run out, extra args are ignored; when args run out, the rest is
			// copied as-is, so format("{?}-{?}", "a") gives "a-{?}".
			int at = message.indexOf(PLACEHOLDER, from);
			if (at < 0) {
				break;
			}
			sb.append(message, from, at);
			// String.valueOf prints a null argument as "null".
			sb.append(String.valueOf(args[argIndex++]));
			// The search resumes after the replaced placeholder, so a "{?}" inside an argument's
			// text is never substituted.
			from = at + PLACEHOLDER.length();
		}
		sb.append(message, from, message.length());
		return sb.toString();
	}
}
