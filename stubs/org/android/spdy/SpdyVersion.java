// Stand-in for the native SPDY library's SpdyVersion (org.android.spdy): the protocol version asked for.
package org.android.spdy;

public enum SpdyVersion {
    SPDY3
}
