/*
 * Immutable event handed to onDataReceived. It keeps the buffer it is given without copying, so
 * the sender must not refill that buffer while the event is still being read. Index and total are
 * stored but have no getters.
 */
package anetwork.channel.aidl;

/**
 * One received piece of a response body: its index (from 1), its length and the body's expected
 * total length (0 or -1 when unknown).
 */
public class DefaultProgressEvent {

    private final int index;
    private final int size;
    private final int total;
    private final byte[] bytedata;

    public DefaultProgressEvent(int index, int size, int total, byte[] bytedata) {
        this.index = index;
        this.size = size;
        this.total = total;
        this.bytedata = bytedata;
    }

    /** The piece is the first getSize() bytes. */
    public byte[] getBytedata() {
        return bytedata;
    }

    public int getSize() {
        return size;
    }
}
