/*
 * Fixed map points held as LatLng constants, latitude first then longitude, each named for a city
 * or district.
 */
package com.autonavi.xmgd.util;

import com.amap.api.maps.model.LatLng;

/**
 * 城市坐标
 */
public class CityCoordinates {
    public static final LatLng BEIJING_CENTER = new LatLng(39.904030, 116.407525);
    public static final LatLng BEIJING_HAIDIAN = new LatLng(39.983456, 116.315495);
    public static final LatLng BEIJING_CHAOYANG = new LatLng(39.989614, 116.481763);
    public static final LatLng CHENGDU = new LatLng( 30.679879, 104.064855);
    public static final LatLng SHANGHAI = new LatLng( 31.238068, 121.501654);
    public static final LatLng XIAN = new LatLng( 34.341568, 108.940174);
    public static final LatLng ZHENGZHOU = new LatLng( 34.746600, 113.625367);

}
