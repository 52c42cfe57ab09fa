/*
 * Produces ids "AWCN1", "AWCN2", and so on from one process-wide counter. When the counter reaches
 * Integer.MAX_VALUE it is reset to 0, so the next id is "AWCN1" again and no overflow to negative
 * values occurs.
 */
package anet.channel.network;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceIdGenerator {

    private static AtomicInteger counter= new AtomicInteger();


    public static String nextId() {
        if (counter.get() == Integer.MAX_VALUE) {
            counter.set(0);
        }
        return "AWCN"+counter.incrementAndGet();
    }
}
