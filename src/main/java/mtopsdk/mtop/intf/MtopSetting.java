/*
 * Keeps one version string in a volatile static, so a write from any thread is seen by other
 * threads.
 */
package mtopsdk.mtop.intf;

/**
 * Settings of the mtop client that other SDK parts give it.
 */
public class MtopSetting {

    private static volatile String xcmdVersion;

    /** The version ("av|cv") of the last pushed command the config center took. */
    public static void setXcmdVersion(String version) {
        xcmdVersion = version;
    }
}
