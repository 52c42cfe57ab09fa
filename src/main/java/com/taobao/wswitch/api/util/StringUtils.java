package com.taobao.wswitch.api.util;

/**
 * The SDK's string checks (isEmpty, isBlank) under the facade's name.
 */
public class StringUtils extends mtopsdk.common.util.StringUtils {
}
