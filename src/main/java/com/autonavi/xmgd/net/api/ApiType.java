package com.autonavi.xmgd.net.api;

/**
 * Platforms ApiFactory switches on: AOS picks AosVolleyClient, DEFAULT picks VolleyApi.
 */
public enum ApiType {
	DEFAULT, 
	AOS,
	NGI
}
