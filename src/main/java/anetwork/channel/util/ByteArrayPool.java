/*
 * Keeps a process-wide, size-capped set of spare ByteArray buffers sorted by capacity, so callers
 * can retrieve a zeroed buffer of at least a requested size instead of allocating. Buffers come
 * back through ByteArray.recycle, which calls add. Both add and retrieve synchronize on the
 * singleton, which guards the set, the shared probe object and the running byte totals.
 */
package anetwork.channel.util;

import java.util.Arrays;
import java.util.Random;
import java.util.TreeSet;

import mtopsdk.common.util.TBSdkLog;

/**
 * used for the memory reusing to avoid frequent GC
 */
public class ByteArrayPool {
    private static final String TAG = "anet.ByteArrayPool";
    /** The max size of all the ByteArrays in the pool*/
    public static final int MAX_POOL_SIZE = 512 * 1024;
    private TreeSet<ByteArray> byteArrayPool = new TreeSet<>();
    private static Random random = new Random();
    /**
     * @ThreadSafe  Lock your own object before use!
     */
    private ByteArray std = new ByteArray(null);
    /**
     * Sum of the capacities of the buffers currently in the set, not of their dataLength.
     */
    private int totalSize = 0;
    private long reusedSize = 0;

    /**Singleton Pattern*/
    private static class SingleInstance {
        private static final ByteArrayPool instance = new ByteArrayPool();
    }

    public static ByteArrayPool getInstance() {
        return SingleInstance.instance;
    }

    public synchronized void add(ByteArray ag) {
        totalSize += ag.length;
        byteArrayPool.add(ag);
        // For example, at 520000 bytes, adding an 8192-byte buffer gives 528192, which is over
        // 524288. Random smallest or largest entries are then dropped until the total fits, and
        // this can include the buffer just added.
        while (totalSize > MAX_POOL_SIZE) {
            ByteArray removed = random.nextBoolean() ?
                    byteArrayPool.pollFirst() : byteArrayPool.pollLast();
            totalSize -= removed.length;
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "totalSize: " + totalSize);
        }
    }

    public synchronized ByteArray retrieve(int size) {
        // The probe takes the requested size as its length; its null bytes make ceiling return the
        // smallest pooled buffer whose capacity is at least size.
        std.length = size;
        ByteArray ret = byteArrayPool.ceiling(std);
        if (ret == null) {
            ret = new ByteArray(size);
        } else {
            // Reused buffers are wiped so no earlier data leaks to the new caller.
            Arrays.fill(ret.bytes, (byte) 0);

            // Capacity may exceed the request. Asking for 1000 can return a 4096-byte buffer whose
            // dataLength is 1000.
            ret.dataLength = size;
            byteArrayPool.remove(ret);
            totalSize -= ret.length;

            reusedSize += ret.dataLength;
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "totalSize: " + totalSize + " reusedSize: " + reusedSize);
            }
        }
        return ret;
    }
}
