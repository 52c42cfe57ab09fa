package com.autonavi.xmgd.navigator.android.hondadacompanion;

/**
 * Array resource IDs. Both entries share type byte 0x08 and differ only in the low entry index, 0
 * and 1.
 */
public final class R$array {
	public static final int car_wash = 0x7f080000;
	public static final int weather_status = 0x7f080001;
}
