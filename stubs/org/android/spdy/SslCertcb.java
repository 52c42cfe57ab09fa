// Stand-in for the native SPDY library's SslCertcb (org.android.spdy): the caller's TLS key and certificate callbacks (the stand-in's TLS is plain and calls none).
package org.android.spdy;

public interface SslCertcb {

    void getPerformance(SpdySession session, SslPermData data);

    SslPublickey getPublicKey(SpdySession session);

    int putCertificate(SpdySession session, byte[] cert, int seqnum);
}
