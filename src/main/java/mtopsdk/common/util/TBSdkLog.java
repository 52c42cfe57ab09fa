/*
 * Every static call funnels into log, which checks the level with Log.isLoggable for the fixed SDK
 * tag, not the tag passed in, then prefixes the sequence number if any, appends the stack trace if
 * a throwable is given, and prints at that level's priority. An instance collects parts with
 * append and writes them at debug level through d().
 */
package mtopsdk.common.util;

import android.util.Log;

/**
 * The SDK's log: static calls by tag, with an optional sequence number that ties the lines of one
 * request together, written to android.util.Log. A level is enabled as Log.isLoggable says for
 * the SDK's tag.
 */
public class TBSdkLog {

    private static final String SDK_TAG = "mtopsdk";

    /**
     * Ties each level to its android.util.Log priority, used both for the enable check and for
     * printing.
     */
    public enum LogEnable {
        DebugEnable(Log.DEBUG), InfoEnable(Log.INFO), WarnEnable(Log.WARN), ErrorEnable(Log.ERROR);

        final int priority;

        LogEnable(int priority) {
            this.priority = priority;
        }
    }

    private final String tag;
    /**
     * Never cleared, so each d() writes everything appended so far, including what earlier d()
     * calls wrote.
     */
    private final StringBuilder message = new StringBuilder();

    /** A log line built piece by piece, written by d(). */
    public TBSdkLog(String tag) {
        this.tag = tag;
    }

    public TBSdkLog append(Object part) {
        message.append(part);
        return this;
    }

    public void d() {
        d(tag, message.toString());
    }

    public static boolean isLogEnable(LogEnable level) {
        // Only the SDK tag's setting counts, so one setting turns a level on or off for every
        // caller's tag.
        return Log.isLoggable(SDK_TAG, level.priority);
    }

    private static void log(LogEnable level, String tag, String seq, String msg, Throwable t) {
        if (isLogEnable(level)) {
            // E.g. seq "42" and msg "sent" give "[seq:42]sent"; a null msg without seq prints
            // "null".
            String line = seq == null ? String.valueOf(msg) : "[seq:" + seq + "]" + msg;
            // The stack trace goes on a new line after the message.
            Log.println(level.priority, tag, t == null ? line : line + '\n' + Log.getStackTraceString(t));
        }
    }

    public static void d(String tag, String msg) {
        log(LogEnable.DebugEnable, tag, null, msg, null);
    }

    public static void d(String tag, String seq, String msg) {
        log(LogEnable.DebugEnable, tag, seq, msg, null);
    }

    public static void i(String tag, String msg) {
        log(LogEnable.InfoEnable, tag, null, msg, null);
    }

    public static void i(String tag, String seq, String msg) {
        log(LogEnable.InfoEnable, tag, seq, msg, null);
    }

    public static void w(String tag, String msg) {
        log(LogEnable.WarnEnable, tag, null, msg, null);
    }

    public static void w(String tag, String seq, String msg) {
        log(LogEnable.WarnEnable, tag, seq, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(LogEnable.WarnEnable, tag, null, msg, t);
    }

    public static void w(String tag, String seq, String msg, Throwable t) {
        log(LogEnable.WarnEnable, tag, seq, msg, t);
    }

    public static void e(String tag, String msg) {
        log(LogEnable.ErrorEnable, tag, null, msg, null);
    }

    public static void e(String tag, String seq, String msg) {
        log(LogEnable.ErrorEnable, tag, seq, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(LogEnable.ErrorEnable, tag, null, msg, t);
    }

    public static void e(String tag, String seq, String msg, Throwable t) {
        log(LogEnable.ErrorEnable, tag, seq, msg, t);
    }
}
