/*
 * Session type whose post-ping task is a SendTimeoutTask built for it. It also keeps a map from id
 * to sent messages that are still awaiting an answer. Its connection type is taken from the
 * ConnInfo it is given.
 */
package anet.channel.session;

import android.content.Context;

import anet.channel.SessionTarget;
import anet.channel.status.ConnInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A session that carries data messages: a ping or a message left unanswered closes it
 * (SendTimeoutTask).
 */
public class DataConnection extends SessionTarget {

    /** Messages sent and not yet answered, by their id. */
    final Map<Integer, byte[]> unhandledMessages = new ConcurrentHashMap<Integer, byte[]>();

    public DataConnection(Context context, ConnInfo connInfo) {
        super(context, connInfo, connInfo.getConnType());
    }

    @Override
    protected Runnable createPingTask() {
        // Builds a new task for every ping, each holding this connection.
        return new SendTimeoutTask(this);
    }
}
