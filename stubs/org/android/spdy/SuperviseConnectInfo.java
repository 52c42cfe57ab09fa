// Stand-in for the native SPDY library's SuperviseConnectInfo (org.android.spdy): how long a session took to connect (the stand-in has no handshake).
package org.android.spdy;

public class SuperviseConnectInfo {

    public int connectTime;
    public int handshakeTime;
}
