/*
 * A plain per-request record of timings, sizes and outcome fields that are filled in as the
 * request runs. Only host, the SSL flag and the connection type come from the RequestConfig at
 * construction; every other field starts at zero, false or null, except timeoutType, which starts
 * as an empty string.
 */
package anetwork.channel.statist;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.entity.RequestConfig;

/**
 * One request's figures: times in ms, sizes in bytes.
 */
public class StatisticData {

    public String host;
    public boolean isSSL;
    public ConnTypeEnum connType;
    public String ip_port;
    public String api_v;
    public boolean isRequestSuccess;
    public int resultCode;
    public int retryTime;
    public int redirectTime;
    /** The causes of trouble met, each as "|cause". */
    public String timeoutType = "";
    public int dnsTime;
    public long tcpConnTime;
    public long tcpLinkDate;
    public long spdyWaitTime;
    public long postBodyTime;
    public long firstDataTime;
    public long recDataTime;
    public long receiveDataTime;
    public long serverRT;
    public long rtt;
    public long netTime;
    public long oneWayTime_ANet;
    public long oneWayTime_AEngine;
    public long oneWayTime_Jni;
    public long sendSize;
    public long totalSize;
    public long responseBodySize;
    /** Bytes per ms. */
    public long dataSpeed;

    /**
     * Reads three values from config at construction, so a null config throws before any field is
     * set.
     */
    public StatisticData(RequestConfig config) {
        host = config.getHost();
        isSSL = config.isSsl();
        connType = config.getConnType();
    }
}
