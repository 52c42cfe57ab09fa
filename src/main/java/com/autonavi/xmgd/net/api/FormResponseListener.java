/*
 * Volley listener that turns one AOS JSON reply into exactly one onSuccess or onFailure call on
 * the given callback.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.Response;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;

import org.json.JSONObject;

/**
 * AOS 应答的成功规则: "result" 为 true 时成功，结果由 parser 从应答中取出（没有 parser 时为 null）；
 * 否则失败，错误码取 "code"（如 14 = 会话失效, 1005 = 找不到车），错误信息取 "message"。
 * 应答不是 JSON 或 parser 解析失败时为 -901。
 */
class FormResponseListener<T> implements Response.Listener<String> {

	final AosVolleyClient api;
	final Callback<T> callback;
	final ResponseParser<T> parser;

	FormResponseListener(AosVolleyClient api, Callback<T> callback, ResponseParser<T> parser) {
		this.api = api;
		this.callback = callback;
		this.parser = parser;
	}

	@Override
	public void onResponse(String str) {
		AppLog.log("AosResponseSucessListener response : {?}", str);
		if (callback == null) {
			return;
		}
		boolean success;
		// Defaults for the failure path: if the JSON can't be read or the parser throws, these
		// stay, and the callback gets -901 with the raw reply in the message.
		int code = -901;
		String message = "parse json error " + str;
		T result = null;
		try {
			JSONObject obj = new JSONObject(str);
			// A missing or non-boolean "result" counts as failure; in that case a missing "code"
			// gives 0 and a missing "message" gives an empty string.
			success = obj.optBoolean("result", false);
			if (success) {
				if (parser != null) {
					result = parser.parse(str);
				}
			} else {
				code = obj.optInt("code");
				message = obj.optString("message");
			}
		} catch (Exception e) {
			AppLog.log("parse aos response error", e, new Object[0]);
			// Also catches parser errors after result was true, so {"result":true} with a failing
			// parser reports -901, not success.
			success = false;
		}
		if (success) {
			callback.onSuccess(result);
		} else {
			callback.onFailure(code, message);
		}
	}
}
