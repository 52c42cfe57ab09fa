// Stand-in for the native SPDY library's SpdyErrorException (org.android.spdy): thrown by a call on a session that is closed.
package org.android.spdy;

public class SpdyErrorException extends RuntimeException {

    public SpdyErrorException(String message) {
        super(message);
    }
}
