/*
 * Callback handed a DispatchResult; it is registered through AmdcDispatcher.registerListener.
 */
package anet.channel.amdc;

public interface DispatchListener {
    void onResult(DispatchResult result);
}
