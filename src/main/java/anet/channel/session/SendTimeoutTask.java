/*
 * Timeout task for a DataConnection. If messages are still unhandled or a ping reply is missing,
 * it moves the session to DISCONNECTING, raises DATA_TIMEOUT, records the close reason and closes.
 * Otherwise it does nothing.
 */
package anet.channel.session;

import anet.channel.network.NetLog;
import anet.channel.SessionStatus;
import anet.channel.status.ConnectionState;

class SendTimeoutTask implements Runnable {
    final DataConnection owner;

    SendTimeoutTask(DataConnection connection) {
        owner =  connection;
    }

    @Override
    public void run() {

        // Example: zero unhandled messages with pingUnRcv false means nothing timed out.
        if (owner.unhandledMessages.size() > 0 || owner.pingUnRcv) {
            NetLog.info("send msg time out! ", owner.seq, "unhandled:", owner.unhandledMessages.size(), " pingUnRcv:", owner.pingUnRcv);
            try {

                owner.notifyStatus(SessionStatus.DISCONNECTING, null);
                owner.notifyEvent(ConnectionState.DATA_TIMEOUT, null);
                if (owner.sessionStat != null) {
                    owner.sessionStat.closeReason = "ping time out";
                }
                owner.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
