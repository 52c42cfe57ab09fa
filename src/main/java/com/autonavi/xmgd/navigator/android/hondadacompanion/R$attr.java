package com.autonavi.xmgd.navigator.android.hondadacompanion;

/**
 * This class holds no attribute IDs, so any reference to an attribute through it fails to compile.
 */
public final class R$attr {
}
