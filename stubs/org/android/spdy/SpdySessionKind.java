// Stand-in for the native SPDY library's SpdySessionKind (org.android.spdy): the kind of session the agent keeps.
package org.android.spdy;

public enum SpdySessionKind {
    NONE_SESSION
}
