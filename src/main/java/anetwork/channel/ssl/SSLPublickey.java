/*
 * Carries a public key as raw modulus bytes and exponent bytes, together with a version sequence
 * number and an error code. SslCallbackImpl fills it from a certificate or from the defaults, and
 * SslCertcbImpl copies its fields into the spdy SslPublickey.
 */
package anetwork.channel.ssl;

import java.util.Arrays;

public class SSLPublickey {
    private static final String TAG = "ANet.SSL-ParcelablePublickey";

    public byte[] module;
    public byte[] exponent;

    public int versionSeqNum = 1;


    /**
     * The no-arg constructor leaves this at -1. The keys built by DefaultPublicKey and
     * certToPublicKey set it to 0.
     */
    public int errorCode = -1;
    private int dataSize;


    public SSLPublickey() {

    }

    public SSLPublickey(byte[] module, byte[] exponent, int versionSeqNum, int errorCode) {
        super();
        this.module = module;
        this.exponent = exponent;
        this.versionSeqNum = versionSeqNum;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // The modulus bytes are decoded as text in the platform charset, and a null modulus prints
        // as empty.
        return "ParcelableSslPublickey [module=" + (module == null ? "" : new String(module)) + ", exponent=" + Arrays.toString(exponent) + ", seqnum=" + versionSeqNum
                + ", error=" + errorCode + ", dataSize=" + dataSize + "]";
    }


}
