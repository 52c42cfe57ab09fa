/*
 * A plain holder of three public fields; SDKConfig passes failed_period, then failed_times, to
 * DispatchStatistics, and the pinned serialVersionUID keeps serialized copies readable.
 */
package mtopsdk.mtop.dispatch;

import java.io.Serializable;

/**
 * A dispatch config's failover: whether it degrades, and after how many failures within how many
 * seconds. It keeps no link to its config, so the config's JSON holds only these fields.
 */
public class FailOverStrategy implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean isEnableFailOver;
    public long failed_times;
    public long failed_period;
}
