// Stand-in for the native SPDY library's SpdyByteArray (org.android.spdy): a chunk of a response body.
package org.android.spdy;

public class SpdyByteArray {

    private final byte[] bytes;
    private final int length;

    SpdyByteArray(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
    }

    public byte[] getByteArray() {
        return bytes;
    }

    public int getDataLength() {
        return length;
    }
}
