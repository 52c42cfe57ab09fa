/*
 * Event states; within SessionTarget only CONNECTED and CONNECT_FAIL are raised.
 */
package anet.channel.status;

/**
 * What happened to a connection.
 */
public enum ConnectionState {
    CONNECTED, CONNECT_FAIL, AUTH_FAIL, DATA_TIMEOUT
}
