/*
 * Holds the single AmdcDispatcher, created when this class first loads.
 */
package anet.channel.amdc;

class AmdcDispatcherHolder {
    static AmdcDispatcher instance = new AmdcDispatcher();
}
