/*
 * Holds the single DispatchConfig, created when this class first loads.
 */
package anet.channel.amdc;

class DispatchConfigHolder {
    static DispatchConfig instance = new DispatchConfig();
}
