/*
 * Performs one blocking HTTP attempt described by a RequestConfig and returns a Result that the
 * caller uses to decide the next attempt. Progress goes to Statistics in order: started,
 * connected, posted, response code, first data, finished. Response events go to the Repeater only
 * once a status that is not a redirect is known. The config changes as a side effect, through
 * updateRequest on a redirect and setIpRequest(false) after a failed IP attempt. Only IOExceptions
 * are caught; any other exception leaves connect.
 */
package anetwork.channel.http;

import anetwork.channel.anet.ResponseHelper;
import anetwork.channel.cookie.CookieManager;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Result;
import anetwork.channel.statist.Statistics;
import anetwork.channel.util.ByteArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.TBSdkLog;

import org.apache.http.Header;

/**
 * One HTTP attempt of a request over HttpURLConnection: the request's method, headers, cookies and
 * body; the answer's code and header fields go to the repeater, then its body (gzip undone) piece
 * by piece. A redirect the request follows is not read: the request moves to its target and the
 * result says so. An attempt that got no answer ends with a negative code and asks for a retry,
 * or, when it went to the host's IP, for a forced retry by host name: -1 without a network, -14
 * when the connection failed, -16 on a timeout, -15 when the exchange failed later.
 */
public class ConnectionHelper {

    private static final String TAG = "ANet.ConnectionHelper";
    private static final int CHUNK_SIZE = 4096;

    public static Result connect(RequestConfig config, Repeater repeater, Statistics statistics) {
        Result result = new Result();
        // This returns before statistics.onStarted, and needRetry and forceRetry stay false, so a
        // no-network result does not ask for another attempt.
        if (!NetworkStatusHelper.isNetworkAvailable()) {
            statistics.onException("NO_NET");
            result.httpCode = -1;
            return result;
        }
        // The connection goes to the IP URL when the config gives one, but cookies are looked up
        // and stored under the original URL, so they stay keyed by host name.
        URL ipUrl = config.getIpUrl();
        URL url = ipUrl != null ? ipUrl : config.getOrigUrl();
        String origUrl = config.getOrigUrl().toString();
        boolean isConnected = false;
        statistics.onStarted();
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Turned off so a 3xx comes back here, where tryGetRedirectLocation decides and the
            // config moves, instead of the connection following it.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            // HttpURLConnection's setRequestMethod accepts only upper-case method names.
            connection.setRequestMethod(config.getMethod().toUpperCase());
            for (Header header : config.getHeaders()) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
            // When connecting by IP, the Host header carries the original authority, host plus any
            // port, so the server still sees the name.
            if (ipUrl != null) {
                connection.setRequestProperty("Host", config.getOrigUrl().getAuthority());
            }
            String cookie = CookieManager.getCookie(origUrl);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            statistics.onTraceRequest(connection, config.getHost());
            byte[] body = config.getRequestBody();
            // A GET never sends a body, even when a handler supplies one; the body is still read
            // and cached by getRequestBody.
            boolean hasBody = body != null && !"GET".equalsIgnoreCase(config.getMethod());
            if (hasBody) {
                connection.setDoOutput(true);
                // Fixed-length streaming sends a Content-Length and keeps the connection from
                // buffering the whole body.
                connection.setFixedLengthStreamingMode(body.length);
            }
            connection.connect();
            // Any failure after this point counts as an exchange failure (-15, or a socket
            // timeout) instead of a connect failure (-14, or a connect timeout).
            isConnected = true;
            statistics.onConnected();
            if (hasBody) {
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                statistics.onTraceRequestBody(body);
                statistics.onPosted();
            }

            int code = connection.getResponseCode();
            Map<String, List<String>> headers = new HashMap<String, List<String>>();
            // HttpURLConnection lists the status line under a null key. That entry is dropped, and
            // each list is copied into a map of its own that can be changed.
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    headers.put(field.getKey(), new ArrayList<String>(field.getValue()));
                }
            }
            statistics.onResponseCode(code, headers);
            statistics.onTraceResponse(code, headers);
            // Cookies are stored for a redirect too, before it is followed.
            ResponseHelper.storeCookies(origUrl, headers, config.getSeqNo());
            result.httpCode = code;
            result.header = headers;

            // A redirect returns early: the listener never sees the 3xx code or its body, and
            // needRedirect tells the caller to send again using the updated config.
            URL location = ResponseHelper.tryGetRedirectLocation(config, code, headers);
            if (location != null) {
                TBSdkLog.i(TAG, config.getSeqNo(), "[connect] redirect to " + location);
                config.updateRequest(location);
                result.needRedirect = true;
                connection.disconnect();
                return result;
            }
            repeater.onResponseCode(code, headers);

            // Error statuses read from getErrorStream, which may be null; then out stays empty and
            // the listener gets no data events.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null && "gzip".equalsIgnoreCase(HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, "Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            // total comes from the header fields and goes unchanged into every progress event.
            int total = ResponseHelper.parseBodyLength(headers);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayOutputStream traceStream = statistics.createResponseTraceStream();
            if (in != null) {
                try (InputStream input = in) {
                    int index = 0;
                    byte[] chunk = new byte[CHUNK_SIZE];
                    int length;
                    while ((length = input.read(chunk)) != -1) {
                        // Indexes count from 1, and the first read also marks the first-data time.
                        // For example, a 10000-byte body read in full chunks gives indexes 1, 2
                        // and 3 with 4096, 4096 and 1808 bytes.
                        if (++index == 1) {
                            statistics.onDataFirstReceived();
                        }
                        out.write(chunk, 0, length);
                        statistics.traceResponseData(traceStream, chunk, length);
                        repeater.onDataReceiveSize(index, total, new ByteArray(chunk, length));
                        // A new buffer for every read, so no array already handed to the repeater
                        // is reused by the next read.
                        chunk = new byte[CHUNK_SIZE];
                    }
                }
            }
            statistics.onDataFinished(out.size());
            statistics.concludeTraceResponse(traceStream);
            result.out = out.toByteArray();
        } catch (IOException e) {
            TBSdkLog.w(TAG, config.getSeqNo(), "[connect] " + url + " failed", e);
            // A timeout gives -16 in either phase; isConnected only decides which statistic
            // records it.
            if (e instanceof SocketTimeoutException) {
                if (isConnected) {
                    statistics.onSocketTimeout(url);
                } else {
                    statistics.onConnectTimeout(url);
                }
                result.httpCode = -16;
            } else {
                statistics.onException(e.toString());
                result.httpCode = isConnected ? -15 : -14;
            }
            // Header fields already read are dropped, and httpCode is overwritten, so a failure
            // partway through the body reports only the negative code.
            result.header = null;
            // A failed IP attempt switches this config to the host name and sets forceRetry; a
            // failed attempt by name only sets needRetry, and the retry count is left to the
            // caller.
            if (ipUrl != null) {
                config.setIpRequest(false);
                result.forceRetry = true;
            } else {
                result.needRetry = true;
            }
        }
        return result;
    }
}
