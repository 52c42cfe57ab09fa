/*
 * Two certificate verdicts, USEABLE and NOT_USEABLE, each tied to a fixed int code that intValue
 * returns.
 */
package anetwork.channel.ssl.constant;

/**
 * Whether a certificate can be used.
 */
public enum CheckCert {
    USEABLE(0), NOT_USEABLE(-1);

    private final int value;

    CheckCert(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
