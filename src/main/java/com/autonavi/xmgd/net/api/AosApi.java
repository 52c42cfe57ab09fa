/*
 * Declares every server call the screens make, with T as the result type of the chosen
 * implementation, so a screen holds one AosApi whatever backend was picked. The methods form two
 * groups by serving implementation. Default methods follow; they are only short names for screens,
 * and each forwards its arguments unchanged to one group method without adding logic. Results
 * arrive later through Callback or ListCallback; nothing is returned directly.
 */
package com.autonavi.xmgd.net.api;

import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.net.api.callback.ListCallback;

import java.util.List;
import java.util.Map;

/**
 * 服务端接口，由 {@link ApiFactory} 按平台选出实现: AOS → {@link AosVolleyClient}，
 * 其余 → {@link VolleyApi}。一个实现不支持的调用以 onFailure(-901, …) 回答。
 */
public interface AosApi<T> {

	// AosVolleyClient 的接口

	/** 上报用户设备 */
	void reportUserDevice();

	/** 把起点、途经点、终点发送到车机；成功时结果为应答的 code */
	void sendToCar(PoiInfo startpoint, List<PoiInfo> poiwaypoints, PoiInfo poiendpoint, Callback<T> callback);

	/** 上传头像（数据目录中的第一个头像文件） */
	void uploadAvatar(Callback<T> callback);

	/** 获取短信验证码 */
	void getVerifyCode(String mobile, Callback<T> callback);

	/** 同步收藏夹: 有改动先上传，再按需下载 */
	void syncFavorites(String favoriteJson, String currentCity, ListCallback<T> downloadCallback);

	/** 手机号 + 验证码登录 */
	void loginByMobile(String mobile, String verify_code, String extra, Callback<T> callback);

	/** 天气预报 */
	void getWeatherForecast(String url, Map<String, String> params, Callback<T> callback);

	/** 用户资料 */
	void getProfile(Callback<T> callback);

	/**
	 * Overload of the parameterless logout in the VolleyApi group; this one, taking the uid,
	 * belongs to the AOS group.
	 */
	void logout(String uid, Callback<T> callback);

	/** 车辆最后位置 */
	void getLastLocation(Callback<T> callback);

	// VolleyApi 的接口

	void cancel();

	void requireSmsCode(String mobile, Callback<T> callback);

	void login(String mobile, String code, String deviceCode, Callback<T> callback);

	void logout(Callback<T> callback);

	/** 云端数据同步（gzip 上传，返回列表） */
	void syncUserCloudData(String msg, String token, ListCallback<T> listener);

	void getUserInfo(Callback<T> callback);

	void uploadFavorites(PoiInfo home, List<PoiInfo> commonFavList, PoiInfo company, Callback<T> callback);

	void refreshSession(Callback<T> callback);

	/**
	 * Overload of the parameterless getProfile in the AOS group; this one takes the session id
	 * explicitly.
	 */
	void getProfile(String sessionId, Callback<T> callback);

	void updateUserInfo(String field, Map<String, String> params, Callback<T> callback);

	// 界面使用的调用形式，映射到上面的接口

	/** 上报用户设备（GDService） */
	default void execute() {
		reportUserDevice();
	}

	/** 发送短信验证码（登录页） */
	default void sendSms(String mobile, Callback<T> callback) {
		getVerifyCode(mobile, callback);
	}

	/** 天气预报（首页） */
	default void request(String url, Map<String, String> params, Callback<T> callback) {
		// Only their parameter types tell the three request overloads apart: (url, params,
		// Callback) is weather, (Callback) is vehicle location, and (String, String, ListCallback)
		// is history sync.
		getWeatherForecast(url, params, callback);
	}

	/** 车辆位置（首页、路线规划） */
	default void request(Callback<T> callback) {
		getLastLocation(callback);
	}

	/** 历史目的地同步（历史页） */
	default void request(String msg, String token, ListCallback<T> listener) {
		syncUserCloudData(msg, token, listener);
	}

	/** 收藏夹同步（收藏页） */
	default void sync(String msg, String token, ListCallback<T> listener) {
		// Has the same parameter types as the three-argument request but goes to syncFavorites,
		// passing msg as favoriteJson and token as currentCity.
		syncFavorites(msg, token, listener);
	}
}
