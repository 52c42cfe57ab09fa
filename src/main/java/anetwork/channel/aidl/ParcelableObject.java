package anetwork.channel.aidl;

/**
 * The caller's context object, handed back with each listener callback.
 */
public class ParcelableObject {
}
