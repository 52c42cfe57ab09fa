/*
 * Per-request TLS hooks that supply a public key, accept certificates the server pushes, and
 * choose a mode.
 */
package anetwork.channel.ssl;

/**
 * A request's TLS key and certificate handling.
 */
public interface ISslCallback {

    SSLPublickey getPublicKey();

    /** Takes a certificate the server pushed; answers a CheckCert value. */
    int putCertificate(byte[] cert, int seqnum);

    /** The SslMode value the TLS layer is to use. */
    int sslMode();
}
