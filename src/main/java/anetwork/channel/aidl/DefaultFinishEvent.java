/*
 * Immutable end-of-request event. Only the code has a getter; the statistics are kept but not
 * exposed. toString shows just the code, for example "DefaultFinishEvent [httpCode=200]".
 */
package anetwork.channel.aidl;

import anetwork.channel.statist.StatisticData;

/**
 * A request's end: its status (an HTTP code, or a negative code when it failed) and statistics.
 */
public class DefaultFinishEvent {

    private final int httpCode;
    private final StatisticData statisticData;

    public DefaultFinishEvent(int httpCode, StatisticData statisticData) {
        this.httpCode = httpCode;
        this.statisticData = statisticData;
    }

    public int getHttpCode() {
        return httpCode;
    }

    @Override
    public String toString() {
        return "DefaultFinishEvent [httpCode=" + httpCode + "]";
    }
}
