/*
 * Declares an empty public class with no fields or methods.
 */
package com.autonavi.xmgd.config;

public class Placeholder {
}
