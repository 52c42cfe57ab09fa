/*
 * A mutable holder for one traced request's URL, headers and body and for the response's status,
 * headers and body. Every field stays null or zero until it is set.
 */
package anetwork.channel.trace;

import java.util.List;
import java.util.Map;

/**
 * What a traced request sent and got back.
 */
public class TraceRecord {

    /** False once the request's host turned out not to be one traced. */
    public boolean isMatchHost = true;
    public String url;
    public Map<String, List<String>> requestHeaders;
    public byte[] requestBody;
    public int statusCode;
    public Map<String, List<String>> responseHeaders;
    public byte[] responseBody;
}
