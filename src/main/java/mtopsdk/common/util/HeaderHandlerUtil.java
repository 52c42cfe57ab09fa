/*
 * Looks up one header in a map of names to value lists, ignoring the case of the name.
 */
package mtopsdk.common.util;

import java.util.List;
import java.util.Map;

/**
 * Reading response header fields.
 */
public class HeaderHandlerUtil {

    /**
     * The first value of the field whose name matches the key in any case, or null.
     */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        if (headers != null && key != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // A null name never matches; a matching name with no values is passed over and the
                // scan goes on, and among several matches map order decides.
                if (key.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
        }
        return null;
    }
}
