/*
 * Copies a proxy's request and send settings into a serializable holder and turns it into bytes
 * and back with Java serialization. A new proxy is then made from what was read, so a replay is a
 * fresh call rather than the old proxy.
 */
package mtopsdk.mtop.offline;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * A queued call as it is stored: its request and how it is sent, in Java serialization. It is sent
 * again as a new proxy.
 */
class OfflineRequest implements Serializable {

    private static final String TAG = "mtopsdk.OfflineRequest";

    private final MtopRequest mtopRequest;
    private final MtopNetworkProp property;

    OfflineRequest(MtopProxy mtopProxy) {
        // Holds the proxy's objects, not copies; all of their fields must be serializable, or
        // toByteArray returns null.
        mtopRequest = mtopProxy.getMtopRequest();
        property = mtopProxy.getProperty();
    }

    MtopProxy getMtopProxy() {
        return new MtopProxy(mtopRequest, property);
    }

    /** The stored form, or null when it cannot be written. */
    static byte[] toByteArray(OfflineRequest offlineRequest) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(offlineRequest);
        } catch (IOException e) {
            TBSdkLog.e(TAG, "[toByteArray] write offline request failed", e);
            return null;
        }
        // Read only after the try has closed the stream, which flushes what ObjectOutputStream
        // buffered.
        return bytes.toByteArray();
    }

    /** The request read back, or null when the bytes are not one. */
    static OfflineRequest fromByteArray(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (OfflineRequest) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            TBSdkLog.e(TAG, "[fromByteArray] read offline request failed", e);
            return null;
        }
    }
}
