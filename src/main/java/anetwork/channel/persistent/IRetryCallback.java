package anetwork.channel.persistent;

/**
 * Told about a request's retries.
 */
public interface IRetryCallback {
}
