package anetwork.channel.ssl;

/**
 * Marks what a TLS session validates certificates for.
 */
public interface ICertificationValidate {
}
