package anetwork.channel;

/**
 * Sends requests.
 */
public interface Network {

    /**
     * Sends the request and waits for its answer; null when none came.
     */
    Response syncSend(Request request, Object context);
}
