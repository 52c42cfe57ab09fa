package anetwork.channel.aidl.adapter;

/**
 * A request's answer still to come, as a remote caller holds it.
 */
public interface FutureResponse {
}
