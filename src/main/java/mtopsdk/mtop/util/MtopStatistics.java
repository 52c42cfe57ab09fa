/*
 * Each instance takes the next number from a shared counter when built, giving MTOP1, MTOP2 and so
 * on.
 */
package mtopsdk.mtop.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One API call's statistics: its sequence number, which ties its log lines (and the network's) together.
 */
public class MtopStatistics {

    private static final AtomicInteger SEQ = new AtomicInteger();

    private final String seqNo = "MTOP" + SEQ.incrementAndGet();

    public String getSeqNo() {
        return seqNo;
    }
}
