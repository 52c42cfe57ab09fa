package anetwork.channel.aidl;

/**
 * A response body read as a stream.
 */
public interface ParcelableInputStream {
}
