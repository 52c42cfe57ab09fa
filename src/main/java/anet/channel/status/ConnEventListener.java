/*
 * Callback that receives a session's connection state together with its event details.
 */
package anet.channel.status;

import anet.channel.SessionTarget;

/**
 *
 * Session连接相关事件。
 *
 */
public interface ConnEventListener {

    void onEvent(SessionTarget sessionTarget, ConnectionState connectionState, ConnectionEvent connectionEvent);
}
