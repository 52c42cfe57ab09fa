/*
 * Adapts a SpdyByteArray to IByteArrayWrapper by passing both reads straight to it.
 */
package anetwork.channel.util;

import org.android.spdy.SpdyByteArray;

/**
 * A chunk the SPDY library received.
 */
public class SpdyByteArrayWrapper implements IByteArrayWrapper {

    /**
     * Kept by reference and never copied; both getters read from it on every call.
     */
    private final SpdyByteArray data;

    public SpdyByteArrayWrapper(SpdyByteArray data) {
        this.data = data;
    }

    @Override
    public byte[] getByteArray() {
        return data.getByteArray();
    }

    @Override
    public int getDataLength() {
        return data.getDataLength();
    }

    /** The library's chunks are its own; there is nothing to give back. */
    @Override
    public void recycle() {
    }
}
