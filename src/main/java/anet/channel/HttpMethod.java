/*
 * Names the two request methods; SessionTarget.request sends name() as the method string.
 */
package anet.channel;

/**
 * The methods a session sends with.
 */
public enum HttpMethod {
    GET, POST
}
