/*
 * Two constants, bar_sync and bar_del, carrying no fields or behaviour.
 */
package com.autonavi.xmgd.phoneacompany;

enum BarActionType {
	bar_sync,
	bar_del;
}
