package com.taobao.wswitch.util;

import com.alibaba.fastjson.g;

import java.util.List;
import java.util.Map;

final class StringListMapType extends g<Map<String, List<String>>> {

}
