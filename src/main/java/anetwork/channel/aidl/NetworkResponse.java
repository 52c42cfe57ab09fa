/*
 * Mutable Response whose status is set at construction. Body, header fields and statistics either
 * come with the three-argument constructor or are set later, so any of them may be null until
 * then.
 */
package anetwork.channel.aidl;

import anetwork.channel.Response;
import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;

public class NetworkResponse implements Response {

    private int statusCode;
    private byte[] bytedata;
    private Map<String, List<String>> connHeadFields;
    private StatisticData statisticData;

    /**
     * Status-only form, for example for a failure code; body, header fields and statistics stay
     * null.
     */
    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Keeps the given array and map as they are, without copying; the statistics still need
     * setStatisticData.
     */
    public NetworkResponse(int statusCode, byte[] bytedata, Map<String, List<String>> connHeadFields) {
        this.statusCode = statusCode;
        this.bytedata = bytedata;
        this.connHeadFields = connHeadFields;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Lets a sender change the code after construction, for example to record a failure code on a
     * response built earlier.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** None: this SDK's answers carry no description beside their status code. */
    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() {
        return connHeadFields;
    }

    public void setConnHeadFields(Map<String, List<String>> connHeadFields) {
        this.connHeadFields = connHeadFields;
    }

    @Override
    public StatisticData getStatisticData() {
        return statisticData;
    }

    public void setStatisticData(StatisticData statisticData) {
        this.statisticData = statisticData;
    }
}
