// Stand-in for the native SPDY library's SuperviseData (org.android.spdy): a stream's timings (ms since the epoch) and sizes.
package org.android.spdy;

public class SuperviseData {

    public long requestStart;
    public long sendStart;
    public long sendEnd;
    public long responseEnd;
    public int bodySize;
    public int compressSize;
    public int recvBodySize;
}
