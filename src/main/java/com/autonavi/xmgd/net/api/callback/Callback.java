/*
 * Receives the outcome of a call that yields one object: onSuccess with the result, which is null
 * when no parser was given, or onFailure with a code and message.
 */
package com.autonavi.xmgd.net.api.callback;

/**
 * 单个结果的回调。errorCode: 服务端的 code（如 14 = 会话失效, 1005 = 找不到车），
 * -1 / -900 网络错误, -901 解析或其他错误。
 */
public interface Callback<T> {

	void onSuccess(T result);

	void onFailure(int errorCode, String errorMessage);
}
