/*
 * Keeps listeners in a copy-on-write set, so adding one twice keeps it once; onEvent walks a
 * snapshot and calls each listener in turn.
 */
package mtopsdk.mtop.xcommand;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands each pushed command (xcmd) to the listeners added, each listener once.
 */
public class XcmdEventMgr {

    private static final XcmdEventMgr INSTANCE = new XcmdEventMgr();

    private final CopyOnWriteArraySet<NewXcmdListener> listeners = new CopyOnWriteArraySet<NewXcmdListener>();

    public static XcmdEventMgr getInstance() {
        return INSTANCE;
    }

    public void addNewXcmdListener(NewXcmdListener listener) {
        listeners.add(listener);
    }

    public void removeNewXcmdListener(NewXcmdListener listener) {
        listeners.remove(listener);
    }

    /** A command pushed to this device (its JSON text), handed to every listener. */
    public void onEvent(String command) {
        NewXcmdEvent event = new NewXcmdEvent(command);
        for (NewXcmdListener listener : listeners) {
            // A listener that throws stops the loop, so the listeners after it miss this event and
            // the exception reaches the caller.
            listener.onEvent(event);
        }
    }
}
