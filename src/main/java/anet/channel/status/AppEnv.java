/*
 * Three app environments, each with an integer code. fromValue maps a code back to its constant,
 * and getEnvName gives each one a short name.
 */
package anet.channel.status;

/**
 * App Env
 */
public enum AppEnv {
    ONLINE(0),
    PREPARE(1),
    TEST(2);

    private int value;

    private AppEnv(int v) {
        value = v;
    }

    public static AppEnv fromValue(int val) {
        switch (val) {
            case 1:
                return PREPARE;
            case 2:
                return TEST;
            // Any other code, for example 7, also falls through to ONLINE.
            case 0:

            default:
                return ONLINE;
        }
    }

    public int getValue() {
        return value;
    }

    public String getEnvName() {

        switch (value) {
            case 1:
                return "wapa";
            case 2:
                return "waptest";
            // ONLINE, and any unmatched value, is named "m".
            case 0:

            default:
                return "m";
        }
    }
}
