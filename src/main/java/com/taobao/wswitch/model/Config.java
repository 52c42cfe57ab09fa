/*
 * A plain holder whose fields are filled through setters with no checks and read back unchanged;
 * only getVal adds logic, reading one key from the data map. Nothing ties the fields to each
 * other, so refer, version and data can each be set on their own.
 */
package com.taobao.wswitch.model;

import java.util.Map;

/**
 * One config group as the gateway and the CDN give it: its name, id, version, where its content
 * lies (refer) and its key/value data.
 */
public class Config {

    private String configName;
    private Map<String, String> data;
    /**
     * Boxed, so an id or update time that was never set reads as null, while version, being a
     * primitive, reads as 0.
     */
    private Long id;
    private Long lastUpdateTime;
    private String refer;
    private String status;
    private long version;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /** The value of a key, or null. */
    public Object getVal(String key) {
        // A missing map and a missing key both give null, so the result can't tell them apart;
        // e.g. getVal("a") on data {"b":"1"} returns null, just as when data was never set.
        return data == null ? null : data.get(key);
    }
}
