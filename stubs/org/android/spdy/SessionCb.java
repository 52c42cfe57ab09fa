// Stand-in for the native SPDY library's SessionCb (org.android.spdy): a session's callbacks.
package org.android.spdy;

public interface SessionCb {

    void bioPingRecvCallback(SpdySession session, int code);

    byte[] getSSLMeta(SpdySession session);

    int putSSLMeta(SpdySession session, byte[] meta);

    void spdyCustomControlFrameRecvCallback(SpdySession session, Object user, int type, int flags, int id, int len, byte[] data);

    void spdyPingRecvCallback(SpdySession session, long uniqueId, Object sessionUserData);

    void spdySessionCloseCallback(SpdySession session, Object user, SuperviseConnectInfo info, int error);

    void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo info);

    void spdySessionFailedError(SpdySession session, int error, Object userData);
}
