/*
 * Fetches the dispatch answer with a GET to the URL DispatchConfig builds from the parameters. It
 * reads the whole body, parses it as a DispatchResult and passes it to every registered listener.
 * It runs on the caller's thread and blocks until the body has been read.
 */
package anet.channel.amdc;

import anet.channel.network.NetLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Asks the host-dispatch server for the strategies of the hosts in the parameters and hands its
 * answer to the registered listeners.
 */
class DispatchRequester {

    static void sendRequest(Map<String, String> params) {
        String url = DispatchConfig.getInstance().buildUrl(false, 0, params);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    body.write(buffer, 0, length);
                }
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            DispatchRegistry.getInstance().dispatch(new DispatchResult(body.toString("UTF-8")));
        } catch (Exception e) {
            // Any failure is only logged and listeners hear nothing. This covers a connection
            // error, an error status that makes getInputStream throw, and a malformed answer.
            NetLog.error("dispatch request failed", null, e, "url", url);
        }
    }
}
