/*
 * Plain data holder for one cloud sync: the numeric sync type, the processing time as text and the
 * POIs involved.
 */
package com.autonavi.xmgd.dto;

import java.util.List;

/**
 * 一次云端同步的内容: 同步类型、处理时间和 POI 列表。
 */
public class SyncInfo {

	public int type;
	public String processTime;
	public List<PoiInfo> poiList;
}
