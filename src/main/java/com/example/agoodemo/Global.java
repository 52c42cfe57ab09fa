/*
 * Shared constants; ACTION is one of the broadcast actions MainActivity listens for.
 */
package com.example.agoodemo;

public class Global {

	public static final String appKey = "APP_KEY_PLACEHOLDER_1";
	public static final String appSecret = "APP_SECRET_PLACEHOLDER_1";
	public static final String ACTION="com.example.agoodemo";
}
