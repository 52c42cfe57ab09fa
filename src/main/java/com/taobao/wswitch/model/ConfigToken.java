/*
 * A single public field with no logic; a blank token counts as missing.
 */
package com.taobao.wswitch.model;

/**
 * The token the gateway registered for this app; config syncs send it.
 */
public class ConfigToken {

    public String token;
}
