/*
 * Selects what the received-destination bottom bar does: reload the list or delete the checked
 * rows.
 */
package com.autonavi.xmgd.phoneacompany;

/**
 * Tells updateBarState what to refresh; checkbox changes always pass bar_del.
 */
enum ReceivedDestBarAction {
bar_refresh,
bar_del
}
