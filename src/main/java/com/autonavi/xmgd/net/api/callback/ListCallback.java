/*
 * Same contract as Callback, but for calls that yield a list, which is delivered whole in one
 * onSuccess call.
 */
package com.autonavi.xmgd.net.api.callback;

import java.util.List;

/**
 * 列表结果的回调，错误码同 {@link Callback}。
 */
public interface ListCallback<T> {

	void onSuccess(List<T> result);

	void onFailure(int errorCode, String errorMessage);
}
