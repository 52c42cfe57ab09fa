/*
 * Read-only view of a finished request, implemented by NetworkResponse. A failure shows up as a
 * negative status code, not as an exception.
 */
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;

/**
 * A request's answer: the status (an HTTP code, or a negative code when it failed), the header
 * fields, the body and the request's statistics.
 */
public interface Response {

    int getStatusCode();

    /** What went wrong, when the sender tells; else null. */
    String getDesc();

    byte[] getBytedata();

    Map<String, List<String>> getConnHeadFields();

    StatisticData getStatisticData();
}
