package com.taobao.wswitch.util;

/**
 * The SDK's string checks (isEmpty, isBlank) under the config center's name.
 */
public class StringUtils extends mtopsdk.common.util.StringUtils {
}
