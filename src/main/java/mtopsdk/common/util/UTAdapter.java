/*
 * Splits each detail at its first '=' into key and value and passes the map to
 * StatReporter.commitEvent.
 */
package mtopsdk.common.util;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.stat.report.StatReporter;

/**
 * Commits a custom analytics event whose details come as "key=value" strings.
 */
public class UTAdapter {

    public static void commit(String page, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
        Map<String, String> args = new HashMap<String, String>();
        for (String kv : kvs) {
            int split = kv.indexOf('=');
            // E.g. "a=b=c" gives a to "b=c" and "flag" gives flag to ""; a repeated key keeps its
            // last value.
            args.put(split < 0 ? kv : kv.substring(0, split), split < 0 ? "" : kv.substring(split + 1));
        }
        StatReporter.commitEvent(page, eventId, arg1, arg2, arg3, args);
    }
}
