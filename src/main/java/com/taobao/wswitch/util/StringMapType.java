/*
 * Gives fastjson the generic type Map<String, String>, used by string2Map.
 */
package com.taobao.wswitch.util;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class StringMapType extends TypeReference<Map<String, String>> {
}
