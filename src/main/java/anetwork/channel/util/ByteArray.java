/*
 * Wraps a byte buffer with its capacity (length) and the count of meaningful bytes (dataLength).
 * Instances are ordered by capacity so a sorted pool can find one large enough, and recycle hands
 * the instance back to the shared ByteArrayPool.
 */
package anetwork.channel.util;

public class ByteArray implements IByteArrayWrapper, Comparable<ByteArray> {
    final byte[] bytes;
    int length;
    /** Length of valid data in bytes*/
    int dataLength;

    public ByteArray(int size) {
        this.bytes = new byte[size];
        length = bytes.length;
        dataLength = size;
    }

    public ByteArray(byte[] bytes) {
        this.bytes = bytes;
        length = (bytes == null ? 0 : bytes.length);
        dataLength = length;
    }

    public ByteArray(byte[] bytes, int dataLen) {
        this.bytes = bytes;
        length = (bytes == null ? 0 : bytes.length);
        dataLength = dataLen;
    }

    @Override
    public int compareTo(ByteArray another) {
        if(this.length == another.length) {
            // Equal capacities are separated by hash code. An instance with null bytes sorts below
            // any other of the same length, which lets the pool's probe land just before real
            // buffers of that size.
            return bytes == null ? -1 : (another.bytes == null ? 1: this.hashCode() - another.hashCode());
        }
        else {
            return this.length - another.length;
        }
    }

    public byte[] getByteArray() {
        return bytes;
    }

    public int getDataLength() {
        return dataLength;
    }

    @Override
    public void recycle() {
        ByteArrayPool.getInstance().add(this);
    }

}
