/*
 * Creates the shared DefaultPublicKey eagerly when the class is initialised.
 */
package anetwork.channel.ssl;

/**
 * Holds the one DefaultPublicKey.
 */
class SingletonHelper {
    static final DefaultPublicKey sslConfig = new DefaultPublicKey();
}
