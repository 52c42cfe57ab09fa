/*
 * Names the three server environments that the factory-mode setting can select.
 */
package com.autonavi.xmgd.dto;

/**
 * 工厂模式下选择的服务器: 日常测试、预发、正式。
 */
public enum FactoryModeSeverType {
	DAILY,
	PRE_FORMAL,
	FORMAL
}
