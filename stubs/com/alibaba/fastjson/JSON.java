// Stand-in for the fastjson facade `JSON` (parse and write JSON text), with only the members the
// SDK fragments call; the work is handed to Gson, which maps fields (not getters) by name.
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public abstract class JSON {

	private static final Gson GSON = new Gson();

	public static String toJSONString(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T parseObject(String text, Class<T> clazz) {
		return GSON.fromJson(text, clazz);
	}

	public static <T> T parseObject(String text, TypeReference<T> type) {
		return GSON.fromJson(text, type.getType());
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> parseArray(String text, Class<T> clazz) {
		return (List<T>) GSON.fromJson(text, TypeToken.getParameterized(List.class, clazz).getType());
	}
}
