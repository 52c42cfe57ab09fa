/*
 * States fed to SessionTarget.notifyStatus. AUTH_SUCC only sets the authenticated flag; each of
 * the others becomes the stored status.
 */
package anet.channel;

/**
 * Where a session is: connected, authenticated or refused, closing, closed.
 */
public enum SessionStatus {
    CONNECTED, AUTH_SUCC, AUTH_FAIL, DISCONNECTING, DISCONNECTED
}
