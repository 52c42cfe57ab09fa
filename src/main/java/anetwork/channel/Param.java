package anetwork.channel;

/**
 * A request parameter.
 */
public interface Param {
}
