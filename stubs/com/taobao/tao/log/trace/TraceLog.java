// Stand-in for the log SDK's TraceLog (com.taobao.tao.log.trace), which the network SDK finds by
// reflection: each trace record is written to the Android log under the tag "TraceLog", byte
// arrays as text.
package com.taobao.tao.log.trace;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class TraceLog {

    public static void write(String recordId, Map<String, Object> data) {
        StringBuilder line = new StringBuilder(recordId);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            line.append(' ').append(entry.getKey()).append('=')
                    .append(value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value);
        }
        Log.i("TraceLog", line.toString());
    }
}
