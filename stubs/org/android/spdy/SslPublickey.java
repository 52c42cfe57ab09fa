// Stand-in for the native SPDY library's SslPublickey (org.android.spdy): a server public key handed to the TLS layer.
package org.android.spdy;

public class SslPublickey {

    public byte[] module;
    public byte[] exponent;
    public int seqnum;
    public int error;
}
