/*
 * Immutable pair of a response code and its header map, handed to onResponseCode. Only the map has
 * a getter, and it returns the map it was given, not a copy.
 */
package anetwork.channel.aidl;

import java.util.List;
import java.util.Map;

/**
 * A response's status code and header fields.
 */
public class ParcelableHeader {

    private final int responseCode;
    private final Map<String, List<String>> header;

    public ParcelableHeader(int responseCode, Map<String, List<String>> header) {
        this.responseCode = responseCode;
        this.header = header;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }
}
