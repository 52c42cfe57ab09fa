/*
 * Generic holder for the server's standard response envelope, parsed with Gson so that resp_data
 * becomes an instance of the requested class.
 */
package com.autonavi.xmgd.dto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 通用应答 {"resp_code":0,"resp_msg":"...","resp_data":{...}}，resp_code 为 0 表示成功。
 */
public class CommonJson<T> {

	public int resp_code;
	public String resp_msg;
	public T resp_data;

	/** 按 resp_data 的类型解析；JSON 不合法时抛出 JsonSyntaxException */
	public static <T> CommonJson<T> fromJson(String json, Class<T> clazz) {
		Gson gson = new Gson();
		// getParameterized builds CommonJson<clazz>; a bare CommonJson.class would leave resp_data
		// as Gson's generic map, and a null or empty json string yields null.
		return gson.fromJson(json, TypeToken.getParameterized(CommonJson.class, clazz).getType());
	}
}
