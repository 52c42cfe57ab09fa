/*
 * Lets received data come from different buffer sources behind one read-and-release contract.
 */
package anetwork.channel.util;

/**
 * Received bytes: the first getDataLength() of getByteArray(); recycle() gives the array back.
 */
public interface IByteArrayWrapper {

    byte[] getByteArray();

    int getDataLength();

    void recycle();
}
