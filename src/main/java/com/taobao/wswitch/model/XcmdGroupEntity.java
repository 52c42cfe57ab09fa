/*
 * Plain public fields plus one membership check on oi.
 */
package com.taobao.wswitch.model;

import java.util.List;

/**
 * A group in a pushed command: name, where its content lies, version, update mode (1 = send a
 * receipt, 4 = force), its config id and the ids it replaces.
 */
public class XcmdGroupEntity {

    public String g;
    public String r;
    public String v;
    public int s;
    public long i;
    public List<Long> oi;

    public boolean isOiContainsId(Long id) {
        // False rather than an exception for a null id or a null oi; otherwise a list lookup by
        // Long.equals.
        return id != null && oi != null && oi.contains(id);
    }
}
