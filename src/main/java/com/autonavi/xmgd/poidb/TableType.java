/*
 * Picks which of the three POI tables a PoiDao reads and writes.
 */
package com.autonavi.xmgd.poidb;

public enum TableType {
	favPoiTable,
	
	hisHisTable,
	
	revPoiTable
	
	
}
