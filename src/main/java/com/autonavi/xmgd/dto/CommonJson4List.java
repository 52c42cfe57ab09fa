/*
 * Same envelope as CommonJson, except that resp_data is a list whose elements are parsed as the
 * requested class.
 */
package com.autonavi.xmgd.dto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 通用列表应答 {"resp_code":0,"resp_msg":"...","resp_data":[...]}，resp_code 为 0 表示成功。
 */
public class CommonJson4List<T> {

	public int resp_code;
	public String resp_msg;
	public List<T> resp_data;

	/** 按列表元素的类型解析；JSON 不合法时抛出 JsonSyntaxException */
	public static <T> CommonJson4List<T> fromJson(String json, Class<T> clazz) {
		Gson gson = new Gson();
		// Parameterising with clazz makes Gson build clazz objects for each element; when the JSON
		// has no resp_data, the list stays null.
		return gson.fromJson(json, TypeToken.getParameterized(CommonJson4List.class, clazz).getType());
	}
}
