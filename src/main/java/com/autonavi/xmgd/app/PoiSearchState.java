/*
 * The outcome of a POI search, which PoiSearchResultListener records as SUCCESS or FAILED.
 */
package com.autonavi.xmgd.app;

/**
 * Poi搜索结果状态
 */
public enum PoiSearchState {
	SUCCESS, FAILED
}
