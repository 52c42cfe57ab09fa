package com.taobao.wswitch.util;

import com.alibaba.fastjson.g;

import java.util.Map;

final class StringMapType extends g<Map<String, String>> {
}
