/*
 * Gives fastjson the full generic type Map<String, List<String>>, used when parsing extCfgAttrs.
 */
package com.taobao.wswitch.util;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class StringListMapType extends TypeReference<Map<String, List<String>>> {

}
