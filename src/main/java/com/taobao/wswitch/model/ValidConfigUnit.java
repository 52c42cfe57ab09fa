/*
 * One key's value with optional timing: key and value are fixed at construction, while restore
 * value and times stay public and may be set afterwards; ValidConfig.selectAllValues reads all
 * five.
 */
package com.taobao.wswitch.model;

import java.util.Objects;

/**
 * One key of a config group: its value, and optionally the times (ms) it is in force between and
 * the value restored after them.
 */
public class ValidConfigUnit {

    final String key;
    final String value;
    public String restoreValue;
    public Long startTime;
    public Long stopTime;

    public ValidConfigUnit(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ValidConfigUnit)) {
            return false;
        }
        ValidConfigUnit other = (ValidConfigUnit) o;
        // All five fields take part, so a changed start or stop time alone makes two units
        // unequal.
        return Objects.equals(key, other.key) && Objects.equals(value, other.value)
                && Objects.equals(restoreValue, other.restoreValue) && Objects.equals(startTime, other.startTime)
                && Objects.equals(stopTime, other.stopTime);
    }

    @Override
    public int hashCode() {
        // Hashes only key and value, a subset of what equals compares, so equal units always share
        // a hash.
        return Objects.hash(key, value);
    }
}
