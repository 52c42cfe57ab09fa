// Stand-in for the native SPDY library's SslPermData (org.android.spdy): TLS performance figures (the stand-in reports none).
package org.android.spdy;

public class SslPermData {
}
