package anet.channel;

/**
 * No network to open a session over.
 */
public class x extends Exception {

    public x() {
        super("no network");
    }
}
