/*
 * Holds one shared flag, on by default; SwitchConfigUtil writes it, and readers on other threads
 * see the change because the field is volatile.
 */
package mtopsdk.mtop.global;

/**
 * The SDK's switches; the config center may turn them.
 */
public class SwitchConfig {

    private static final SwitchConfig INSTANCE = new SwitchConfig();

    /** Whether the gateway's dispatch config is heard and kept. */
    private volatile boolean globalAccsDispatchOpen = true;

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGlobalAccsDispatchOpen() {
        return globalAccsDispatchOpen;
    }

    public void setGlobalAccsDispatchOpen(boolean globalAccsDispatchOpen) {
        this.globalAccsDispatchOpen = globalAccsDispatchOpen;
    }
}
