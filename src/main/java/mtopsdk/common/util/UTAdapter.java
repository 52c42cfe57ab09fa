package mtopsdk.common.util;

import java.util.Collections;

import mtopsdk.common.stat.report.StatReporter;

/**
 * Commits the SDK's analytics events.
 */
public class UTAdapter {

    /** One event: page, event id, three arguments and its details ("args"). */
    public static void commit(String page, int eventId, int arg1, String arg2, String arg3, String args) {
        StatReporter.commitEvent(page, eventId, arg1, arg2, arg3,
                args == null ? null : Collections.singletonMap("args", args));
    }
}
