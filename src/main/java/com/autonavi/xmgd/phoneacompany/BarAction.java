/*
 * Bottom-bar actions; ItemCheckListener passes bar_del after each selection change.
 */
package com.autonavi.xmgd.phoneacompany;

enum BarAction {
    bar_sync,
    bar_del
}
