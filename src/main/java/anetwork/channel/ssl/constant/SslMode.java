/*
 * A single TLS setup mode, SSL_0_RTT, with the fixed int code 1 that intValue returns for callers
 * that need a number.
 */
package anetwork.channel.ssl.constant;

/**
 * How the TLS layer sets up a secure session: SSL_0_RTT sends data in its first flight, under the
 * server's public key the app holds.
 */
public enum SslMode {
    SSL_0_RTT(1);

    private final int value;

    SslMode(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
