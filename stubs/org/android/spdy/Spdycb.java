// Stand-in for the native SPDY library's Spdycb (org.android.spdy): a stream's callbacks.
package org.android.spdy;

import java.util.List;
import java.util.Map;

public interface Spdycb {

    void spdyRequestRecvCallback(SpdySession session, long streamId, Object userData);

    void spdyDataChunkRecvCB(SpdySession session, boolean fin, long streamId, SpdyByteArray data, Object userData);

    void spdyDataSendCallback(SpdySession session, boolean fin, long streamId, int size, Object userData);

    void spdyStreamCloseCallback(SpdySession session, long streamId, int status, Object userData, SuperviseData superviseData);

    void spdyDataRecvCallback(SpdySession session, boolean fin, long streamId, int status, Object userData);

    void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> headers, Object userData);
}
