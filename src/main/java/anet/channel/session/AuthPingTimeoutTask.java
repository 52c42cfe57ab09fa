/*
 * Timeout task for a CommonConnection, supplied through its createPingTask. It acts only when the
 * ping reply is still outstanding. A pending authentication ping then reports AUTH_FAIL, and any
 * other ping raises a DATA_TIMEOUT event. Either way the session then moves to DISCONNECTING,
 * records its close reason and closes.
 */
package anet.channel.session;

import anet.channel.network.NetLog;
import anet.channel.SessionStatus;
import anet.channel.status.ConnectionState;

class AuthPingTimeoutTask implements Runnable {

    final CommonConnection owner;

    AuthPingTimeoutTask(CommonConnection commonConnection) {
        owner=commonConnection;
    }


    @Override
    public void run() {
        NetLog.debug(null, owner.seq, "send msg time out! pingUnRcv:" + owner.pingUnRcv);

        // The flag is read once, so every branch below sees the same snapshot.
        boolean pingUnRcv = owner.pingUnRcv;


        try {
            if (pingUnRcv) {
                if (owner.authPinging) {
                    owner.notifyStatus(SessionStatus.AUTH_FAIL, null);
                    // Clearing the flag means a late ping reply is no longer treated as
                    // authentication success.
                    owner.authPinging = false;
                }else {
                    owner.notifyEvent(ConnectionState.DATA_TIMEOUT, null);
                }
                owner.notifyStatus(SessionStatus.DISCONNECTING, null);

                // Session statistics may be absent, and the close reason is recorded only when
                // they exist.
                if (owner.sessionStat != null) {
                    owner.sessionStat.closeReason = "ping time out";
                }

                owner.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
