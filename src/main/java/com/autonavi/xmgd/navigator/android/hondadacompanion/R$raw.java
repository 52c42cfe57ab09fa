/*
 * Holds two raw-resource identifiers under type byte 0x04, suited to openRawResource.
 */
package com.autonavi.xmgd.navigator.android.hondadacompanion;

public final class R$raw {
	public static final int beep = 0x7f040000;
	public static final int realm_properties = 0x7f040001;
}
