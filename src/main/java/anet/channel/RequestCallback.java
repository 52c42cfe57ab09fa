/*
 * Contract that SessionTarget.request drives: onResponseCode once, onDataReceive until fin is
 * true, and onException when the stream closes with a nonzero status or cannot be sent (id -1).
 */
package anet.channel;

import java.util.List;
import java.util.Map;

/**
 * Hears how one request on a session goes: the response's code and header fields (names in lower
 * case), then its body in pieces, the last with fin set; or the failure.
 */
public interface RequestCallback {

    void onResponseCode(int httpCode, Map<String, List<String>> headers);

    void onDataReceive(byte[] data, long length, boolean fin);

    void onException(int errorId, String detail);
}
