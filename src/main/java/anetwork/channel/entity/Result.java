/*
 * Mutable record filled by ConnectionHelper.connect: every flag starts false, and out and header
 * stay null until a response is read.
 */
package anetwork.channel.entity;

import java.util.List;
import java.util.Map;

/**
 * What one HTTP attempt came to: the status, body and header fields, and whether the request is
 * to be sent again (to a redirect's target, as a retry, or by host name after its IP failed).
 */
public class Result {

    public int httpCode;
    public byte[] out;
    public Map<String, List<String>> header;
    public boolean needRedirect;
    public boolean needRetry;
    public boolean forceRetry;
}
