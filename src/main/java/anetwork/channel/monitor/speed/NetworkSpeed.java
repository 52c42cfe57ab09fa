/*
 * Maps each speed to its stored code and back; valueOfCode treats every code except Slow's 2 as
 * Fast.
 */
package anetwork.channel.monitor.speed;

/**
 * How fast the network measures, with the code it is stored and reported as.
 */
public enum NetworkSpeed {
    Fast(1), Slow(2);

    private final int code;

    NetworkSpeed(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The speed with the code; Fast for an unknown code. */
    public static NetworkSpeed valueOfCode(int code) {
        return code == Slow.code ? Slow : Fast;
    }
}
