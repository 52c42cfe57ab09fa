/*
 * FormResponseListener catches anything parse throws, including JSONException, and reports it as
 * -901.
 */
package com.autonavi.xmgd.net.api;

import org.json.JSONException;

/**
 * 把一条成功的 AOS 应答解析成结果对象。
 */
interface ResponseParser<T> {

	T parse(String str) throws JSONException;
}
