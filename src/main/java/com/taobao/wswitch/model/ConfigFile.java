/*
 * Plain public fields with no logic; an unset version reads as 0, an unset id as null.
 */
package com.taobao.wswitch.model;

/**
 * A group in the gateway's sync answer: name, id, version and where its content lies (refer).
 */
public class ConfigFile {

    public String configName;
    public Long id;
    public long version;
    public String refer;
}
