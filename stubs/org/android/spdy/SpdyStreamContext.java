// Stand-in for the native SPDY library's SpdyStreamContext (org.android.spdy): an open stream and its callback.
package org.android.spdy;

public class SpdyStreamContext {

    public final Spdycb callBack;

    SpdyStreamContext(Spdycb callBack) {
        this.callBack = callBack;
    }
}
