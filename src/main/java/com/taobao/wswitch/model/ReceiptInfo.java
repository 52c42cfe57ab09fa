/*
 * Plain public fields; XcmdSyncRequest fills one for each group whose update mode asks for a
 * receipt.
 */
package com.taobao.wswitch.model;

/**
 * A receipt for a pushed update: group, version, time (ms), config id and the outcome ("0" when
 * applied).
 */
public class ReceiptInfo {

    public String g;
    public Long v;
    public Long t;
    public Long i;
    public String e;
}
