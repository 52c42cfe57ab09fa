/*
 * Tracks each SPDY session in a weak map from its first callback until it closes, adding up
 * requests, pings and bytes as streams finish and pings arrive. onSessionConnect stamps host, port
 * and connect time, while onStreamClosed and onSpdyPingReceived add to the same record and create
 * it if it is missing. onSessionClosed removes the record and commits it once to AppMonitor under
 * networkPrefer/session. A session closed without any earlier callback reports nothing.
 */
package anetwork.channel.statist;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;

/**
 * Figures per SPDY session (requests, pings, bytes sent and received), reported to the monitor
 * point networkPrefer/session when the session closes.
 */
public class SessionStatistic {

    /**
     * Weak keys let a session that is never closed be dropped, together with its record, once
     * nothing else refers to it. The synchronized wrapper guards the single calls.
     */
    private static final Map<SpdySession, SessionRecord> records =
            Collections.synchronizedMap(new WeakHashMap<SpdySession, SessionRecord>());

    static class SessionRecord {
        String host;
        String port;
        long connectedAt = System.currentTimeMillis();
        int requestCount;
        int pingCount;
        long sendSize;
        long recvSize;
    }

    /**
     * Locks the wrapper map itself, the same monitor the synchronized wrapper uses, so the
     * get-then-put is atomic and two threads cannot create two records for one session.
     */
    private static SessionRecord record(SpdySession session) {
        synchronized (records) {
            SessionRecord record = records.get(session);
            if (record == null) {
                record = new SessionRecord();
                records.put(session, record);
            }
            return record;
        }
    }

    public static void onSessionConnect(SpdySession session, String host, String port) {
        if (session != null) {
            SessionRecord record = record(session);
            record.host = host;
            record.port = port;
            // Restamps the time, so liveTime counts from the connect even when a stream or ping
            // created the record earlier.
            record.connectedAt = System.currentTimeMillis();
        }
    }

    public static void onStreamClosed(SpdySession session, SuperviseData data) {
        if (session != null && data != null) {
            SessionRecord record = record(session);
            record.requestCount++;
            // Sent bytes add the two sizes together; for example, bodySize 200 and compressSize 50
            // add 250.
            record.sendSize += data.bodySize + data.compressSize;
            record.recvSize += data.recvBodySize;
        }
    }

    public static void onSpdyPingReceived(SpdySession session) {
        if (session != null) {
            record(session).pingCount++;
        }
    }

    public static void onSessionClosed(SpdySession session, SuperviseConnectInfo info) {
        // The record is removed before anything is reported, so a second close of the same session
        // finds nothing and reports nothing.
        SessionRecord record = records.remove(session);
        if (record == null) {
            return;
        }
        Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("host", record.host);
        dimensions.put("port", record.port);
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setMap(dimensions);
        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue("connectionTime", info.connectTime);
        // Reported in whole seconds by integer division; for example, a session alive for 1999 ms
        // reports liveTime 1.
        measureValues.setValue("liveTime", (System.currentTimeMillis() - record.connectedAt) / 1000);
        measureValues.setValue("requestCount", record.requestCount);
        measureValues.setValue("ppkgCount", record.pingCount);
        measureValues.setValue("sendSizeCount", record.sendSize);
        measureValues.setValue("recvSizeCount", record.recvSize);
        AppMonitor.Stat.commit("networkPrefer", "session", dimensionValues, measureValues);
    }
}
