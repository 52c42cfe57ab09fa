package anetwork.channel;

/**
 * Hands out a request's body piece by piece.
 */
public interface IBodyHandler {

    /** True once the whole body has been read. */
    boolean isCompleted();

    /** Fills data with the next piece and returns its length. */
    int read(byte[] data);
}
