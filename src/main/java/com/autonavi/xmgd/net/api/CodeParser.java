/*
 * Returns only the top-level "code" field as a string, cast unchecked to T; a missing code yields
 * an empty string.
 */
package com.autonavi.xmgd.net.api;

import org.json.JSONException;
import org.json.JSONObject;

class CodeParser<T> implements ResponseParser<T>{
	
	final AosVolleyClient api ;
	
	CodeParser(AosVolleyClient api){
		this.api=api;
	}
	
	@Override
	public T parse(String str) throws JSONException {
		JSONObject response = new JSONObject(str);
		return (T)response.optString("code");
	}
}
