// Stand-in for the push SDK's channel mode.
package org.android.agoo.client;

public enum Mode {
	TAOBAO
}
