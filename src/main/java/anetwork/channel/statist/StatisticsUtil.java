/*
 * Builds the base argument map for an exception event from an error message, an optional throwable
 * and the request config.
 */
package anetwork.channel.statist;

import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The details an exception event reports.
 */
public class StatisticsUtil {

    /**
     * The message, the exception if any, and the request's network; callers add to it.
     */
    public static Map<String, String> getArgsMap(String errorMsg, Throwable e, RequestConfig config) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("errorMsg", errorMsg);
        if (e != null) {
            // Only the exception's toString is kept, which is its class name and message, without
            // the stack trace.
            args.put("exception", e.toString());
        }
        // netType is read at the time of this call.
        args.put("netType", NetworkStatusHelper.getStatus().getType());
        // seqNo ties the event to the request it came from.
        args.put("seqNo", config.getSeqNo());
        return args;
    }
}
