/*
 * Process-wide set of dispatch listeners that DispatchRequester notifies with each parsed answer.
 * The copy-on-write set lets listeners register while a dispatch is iterating over it. Adding the
 * same listener twice keeps a single entry, so it is called once per answer.
 */
package anet.channel.amdc;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Who hears the host-dispatch server's answers.
 */
class DispatchRegistry {

    private static final DispatchRegistry INSTANCE = new DispatchRegistry();
    private final CopyOnWriteArraySet<DispatchListener> listeners = new CopyOnWriteArraySet<DispatchListener>();

    static DispatchRegistry getInstance() {
        return INSTANCE;
    }

    void registerListener(DispatchListener listener) {
        listeners.add(listener);
    }

    void dispatch(DispatchResult result) {
        for (DispatchListener listener : listeners) {
            listener.onResult(result);
        }
    }
}
