package com.taobao.wswitch.api.model;

/**
 * A config group as the facade hands it out: the same fields as the config center's own.
 */
public class Config extends com.taobao.wswitch.model.Config {
}
