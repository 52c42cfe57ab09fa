package anet.channel.monitor;

/**
 * Base of the classes that register monitor points.
 */
public class BaseMonitor {
}
