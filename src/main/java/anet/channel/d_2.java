package anet.channel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session to one host, over which requests go as HTTP/1.1 exchanges, each on the calling thread.
 */
public class d_2 {

    private static final int CHUNK_SIZE = 4096;
    private final int connectTimeout;

    d_2(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * Sends the request and reports to the callback; redirects are reported, not followed.
     */
    public void a(URL url, h method, Map<String, String> headers, byte[] body, c_2 callback) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(connectTimeout);
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (method == h.POST && body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            Map<String, List<String>> fields = new HashMap<String, List<String>>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    fields.put(field.getKey().toLowerCase(), new ArrayList<String>(field.getValue()));
                }
            }
            callback.onResponseCode(code, fields);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (InputStream input = in) {
                    byte[] buffer = new byte[CHUNK_SIZE];
                    int length;
                    while ((length = input.read(buffer)) != -1) {
                        data.write(buffer, 0, length);
                    }
                }
            }
            byte[] all = data.toByteArray();
            int offset = 0;
            do {
                int length = Math.min(CHUNK_SIZE, all.length - offset);
                byte[] chunk = new byte[length];
                System.arraycopy(all, offset, chunk, 0, length);
                offset += length;
                callback.onDataReceive(chunk, length, offset == all.length);
            } while (offset < all.length);
        } catch (IOException e) {
            callback.onException(-1, e.toString());
        }
    }
}
