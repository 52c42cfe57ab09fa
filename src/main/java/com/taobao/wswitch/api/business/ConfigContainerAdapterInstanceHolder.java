/*
 * Holds the lazily created single ConfigContainerAdapter instance.
 */
package com.taobao.wswitch.api.business;

final class ConfigContainerAdapterInstanceHolder{
	static ConfigContainerAdapter instance = new ConfigContainerAdapter();

	private ConfigContainerAdapterInstanceHolder() {
	}
}
