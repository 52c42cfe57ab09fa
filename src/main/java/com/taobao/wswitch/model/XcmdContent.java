/*
 * Plain public fields with no logic; d lists the named groups, each an XcmdGroupEntity.
 */
package com.taobao.wswitch.model;

import java.util.List;

/**
 * A pushed command: its action (u = update), the global and app command versions, and the groups
 * it names.
 */
public class XcmdContent {

    public String f;
    public String av;
    public String cv;
    public List<XcmdGroupEntity> d;
}
