/*
 * Holds two integer-resource identifiers under type byte 0x06, entries 0x0000 and 0x0001.
 */
package com.autonavi.xmgd.navigator.android.hondadacompanion;

public final class R$integer {
	public static final int qr_max_camera_frame_height = 0x7f060000;
	public static final int qr_max_camera_frame_width = 0x7f060001;
}
