/*
 * Single-method interface that receives an ASessionCallbackParam for each session event.
 */
package anetwork.channel.anet;

/**
 * A stream callback that also hears its session's events.
 */
public interface ISessionCallback {

    void onSessionCallback(ASessionCallbackParam callbackParam);
}
