/*
 * A connection that authenticates with a ping as soon as it connects. spdySessionConnectCB runs
 * the parent's handling first, then sets authPinging and sends a ping. The reply arrives in
 * bioPingRecvCallback, which reports AUTH_SUCC. If the reply never comes, AuthPingTimeoutTask
 * reads the same flag and reports AUTH_FAIL.
 */
package anet.channel.session;

import android.content.Context;

import anet.channel.SessionTarget;
import anet.channel.SessionStatus;
import anet.channel.network.NetLog;
import anet.channel.status.ConnInfo;
import anet.channel.status.ConnType;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

public class CommonConnection extends SessionTarget {
    private static String TAG = "CommonConnection";

    /**
     * Package-visible so that AuthPingTimeoutTask can read and clear it on timeout.
     */
    boolean authPinging = false;

    public CommonConnection(Context context, ConnInfo connInfo, ConnType connType) {
        super(context, connInfo, connInfo.getConnType());

    }


    @Override
    protected Runnable createPingTask() {
        return new AuthPingTimeoutTask(this);

    }

    /** Marks the next ping as the authentication ping and sends it. */
    private void startAuth() {
        authPinging = true;
        ping(true);
    }


    @Override
    public void bioPingRecvCallback(SpdySession spdySession, int i) {
        NetLog.debug(null, seq, "isAuthPing", authPinging);
        // An authentication reply is handled here and never reaches the parent. Clearing pingUnRcv
        // makes a later timeout task do nothing.
        if (authPinging) {
            notifyStatus(SessionStatus.AUTH_SUCC, null);
            pingUnRcv = false;
            authPinging = false;
        } else {
            super.bioPingRecvCallback(spdySession, i);
        }
    }



    @Override
    public boolean isConnected() {
        // Only CONNECTED counts as connected.
        return status == SessionStatus.CONNECTED;
    }


    /**
     * No SSL metadata is kept: nothing is returned here, and 0 is returned on put.
     */
    @Override
    public byte[] getSSLMeta(SpdySession session) {
        return null;
    }

    @Override
    public int putSSLMeta(SpdySession session, byte[] meta) {
        return 0;
    }

    @Override
    public void spdySessionConnectCB(final SpdySession spdySession, SuperviseConnectInfo superviseConnectInfo) {
        // The parent's connect handling must finish before the authentication ping goes out.
        super.spdySessionConnectCB(spdySession, superviseConnectInfo);

        startAuth();
    }

}
