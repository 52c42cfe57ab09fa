/*
 * commitEvent merges the caller's details with five fixed fields and sends the map through the
 * default tracker; formatEvent renders the same inputs as text for logs.
 */
package mtopsdk.common.stat.report;

import com.ut.mini.UTAnalytics;
import com.ut.mini.base.UTLogFieldsScheme;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a single custom event (page, event id, three arguments and a map of details) to the
 * analytics tracker.
 */
public class StatReporter {

    public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
        // Copied, so the caller's map is never changed; a null map just means no details.
        Map<String, String> fields = args == null ? new HashMap<String, String>() : new HashMap<String, String>(args);
        fields.put(UTLogFieldsScheme.PAGE.toString(), page);
        fields.put(UTLogFieldsScheme.EVENTID.toString(), String.valueOf(eventId));
        // String.valueOf turns a null argument into "null"; these puts run after the copy, so they
        // replace same-named keys from args.
        fields.put(UTLogFieldsScheme.ARG1.toString(), String.valueOf(arg1));
        fields.put(UTLogFieldsScheme.ARG2.toString(), String.valueOf(arg2));
        fields.put(UTLogFieldsScheme.ARG3.toString(), String.valueOf(arg3));
        UTAnalytics.getInstance().getDefaultTracker().send(fields);
    }

    /** The event as one log line. */
    public static String formatEvent(int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
        // E.g. (1, "a", null, 3, null) gives "eventId=1, arg1=a, arg2=null, arg3=3, args=null".
        return "eventId=" + eventId + ", arg1=" + arg1 + ", arg2=" + arg2 + ", arg3=" + arg3 + ", args=" + args;
    }
}
