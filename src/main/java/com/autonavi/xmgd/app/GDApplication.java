/*
 * Application subclass that runs once per process before any screen is created. It exposes the
 * application context statically, applies the saved debug-log setting, creates the request queue,
 * points ServerUrls at the saved server type, enables UT tracking and registers AgooErrorReceiver
 * for the re-register broadcast. The static ready flag and the instance flag are switches shared
 * with activities.
 */
package com.autonavi.xmgd.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.ApiType;
import com.autonavi.xmgd.net.api.RequestQueueHolder;
import com.autonavi.xmgd.util.AppPreferences;

/**
 * 应用入口（清单里的 android:name）。启动时建好网络请求队列、按工厂模式保存的服务器类型设置地址、
 * 打开事件统计，并监听推送出错后的重新注册广播。
 */
public class GDApplication extends Application {

	private static Context appContext;

	/** LogoActivity 置 true，HomePageActivity 关闭时置 false。 */
	private static boolean ready = false;

	/** 路线规划页拖动途经点时为 false，拖完恢复 true。 */
	private boolean flag = true;

	private AgooErrorReceiver agooErrorReceiver;

	public static Context getAppContext() {
		return appContext;
	}

	public static boolean isReady() {
		return ready;
	}

	public static void setReady(boolean isReady) {
		ready = isReady;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first, so getAppContext returns non-null for the rest of startup and afterwards.
		appContext = getApplicationContext();
		AppPreferences settings = new AppPreferences(this);
		// Debug output follows the saved preference from the first log line onwards.
		AppLog.setDebugEnabled(settings.isDebugMode());
		RequestQueueHolder.init(this);
		// ServerUrls is set here before any screen exists, so requests made later in the process
		// use the selected server.
		initFactoryModel();
		UTTracker.getInstance().setEnabled(true, true);
		UTTracker.getInstance().initUT(this, "360");

		agooErrorReceiver = new AgooErrorReceiver(this);
		// Registered on the application itself, so re-register broadcasts are handled whichever
		// screen is showing.
		registerReceiver(agooErrorReceiver, new IntentFilter(
				"com.autonavi.xmgd.navigator.android.hondadacompanion.BRAODCATST_RE_REGISTER"));
		AppLog.log("{?} onCreate platform = {?}", this, getPlatform());
	}

	/** 按工厂模式里保存的服务器类型（默认正式环境）设置各接口地址。每个页面创建时都会调用。 */
	public void initFactoryModel() {
		// Preferences are read again on each call, so a server type changed in factory mode takes
		// effect the next time a screen is created.
		ServerUrls.setServerType(new AppPreferences(this).getFactoryModeSeverType());
	}

	/** 接口平台：ServerUrls 的各地址都是 AOS 接口。 */
	public ApiType getPlatform() {
		return ApiType.AOS;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
