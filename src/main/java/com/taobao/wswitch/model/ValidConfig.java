/*
 * Holds one kept config group: setters fill it, selectAllValues turns its key units into the
 * key/value map in force at the current time, and getConfigUniqueKey names it for monitoring.
 * equals compares name, id, version, refer, app version and units, so two copies fetched with the
 * same content compare equal.
 */
package com.taobao.wswitch.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A config group as it is kept: each key with its timing (ValidConfigUnit), and the app version it
 * was fetched for.
 */
public class ValidConfig {

    private String configName;
    private Long id;
    private Long lastUpdateTime;
    private String refer;
    private String status;
    private long version;
    private String appVersion;
    /**
     * Keyed by key name, but selectAllValues takes each unit's own key, not this map's key, for
     * its result.
     */
    private Map<String, ValidConfigUnit> kcfgWithTimerMap;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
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

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setKcfgWithTimerMap(Map<String, ValidConfigUnit> kcfgWithTimerMap) {
        this.kcfgWithTimerMap = kcfgWithTimerMap;
    }

    /**
     * The values in force now: a key's value from its start time to its stop time, its restore
     * value after the stop time, nothing before the start time (nor after the stop time without a
     * restore value).
     */
    public Map<String, String> selectAllValues() {
        // A fresh map on each call, so callers may change it without touching this config; empty,
        // not null, when no units were set.
        Map<String, String> values = new HashMap<String, String>();
        if (kcfgWithTimerMap == null) {
            return values;
        }
        // Read once, so every unit is judged against the same instant.
        long now = System.currentTimeMillis();
        for (ValidConfigUnit unit : kcfgWithTimerMap.values()) {
            // A null unit or key is skipped; now equal to startTime already counts as in force,
            // since only now < startTime skips.
            if (unit == null || unit.key == null || (unit.startTime != null && now < unit.startTime)) {
                continue;
            }
            // With start 100, stop 200, value "on", restore "off": now 50 is skipped above, 150
            // gives "on", 200 still gives "on" because the test is strictly greater, 250 gives
            // "off"; with no restore value, 250 gives null and the key is left out.
            String value = unit.stopTime != null && now > unit.stopTime ? unit.restoreValue : unit.value;
            if (value != null) {
                // Two units with the same key leave whichever the HashMap iteration reaches last,
                // an order HashMap does not fix.
                values.put(unit.key, value);
            }
        }
        return values;
    }

    /** The group and version, as the monitor counts them. */
    public String getConfigUniqueKey() {
        // E.g. name "home", id 7, version 3 give "home$7$3"; a null name or id is written as
        // "null".
        return configName + "$" + id + "$" + version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValidConfig)) {
            return false;
        }
        ValidConfig other = (ValidConfig) o;
        // status and lastUpdateTime are not compared, so copies that differ only in those count as
        // equal; units compare with ValidConfigUnit.equals, times and restore value included.
        return version == other.version && Objects.equals(configName, other.configName) && Objects.equals(id, other.id)
                && Objects.equals(refer, other.refer) && Objects.equals(appVersion, other.appVersion)
                && Objects.equals(kcfgWithTimerMap, other.kcfgWithTimerMap);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal configs always share a hash;
        // configs that differ only in refer, app version or units collide but are still told apart
        // by equals.
        return Objects.hash(configName, id, version);
    }
}
