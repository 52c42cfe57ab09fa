// Stand-in for the native SPDY library's SpdyDataProvider (org.android.spdy): the body a request sends.
package org.android.spdy;

public class SpdyDataProvider {

    final byte[] data;

    public SpdyDataProvider(byte[] data) {
        this.data = data;
    }
}
