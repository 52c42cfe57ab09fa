/*
 * Keeps one process-wide wrapper around the TaobaoRegister calls that register the device and bind
 * or unbind a user. It always holds the application context, so the registration outlives any
 * single screen.
 */
package com.autonavi.xmgd.agoo;

import android.content.Context;

import com.autonavi.xmgd.log.AppLog;
import com.taobao.agoo.TaobaoRegister;

/**
 * 推送（Agoo）注册与用户绑定。一个进程只有一个实例，getInstance 建立，之后 getCachedInstance 取得
 * （尚未建立时为 null）。注册结果由 TaobaoIntentService 的 onRegistered/onError 回调通知；
 * onError 广播 BRAODCATST_RE_REGISTER，由 GDApplication 注册的 AgooErrorReceiver 再调 initAgoo。
 */
public class AgooManager {

	private static final String APP_KEY = "YOUR_AGOO_APP_KEY";
	private static final String APP_SECRET = "YOUR_AGOO_APP_SECRET";
	private static final String TTID = "daplusphone@hondadacompanion_android";

	private static AgooManager cachedInstance;

	private final Context context;

	private AgooManager(Context context) {
		// Holding the application context avoids keeping an activity alive; the given context is
		// used only when getApplicationContext returns null.
		this.context = appContextOf(context);
	}

	/** 一个进程一个实例；换了 Application（例如测试里每次新建）时重建。 */
	public static synchronized AgooManager getInstance(Context context) {
		// The context is compared by identity after normalising, so any context from the same
		// application reuses the existing instance.
		if (cachedInstance == null || cachedInstance.context != appContextOf(context)) {
			cachedInstance = new AgooManager(context);
		}
		return cachedInstance;
	}

	private static Context appContextOf(Context context) {
		return context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized AgooManager getCachedInstance() {
		return cachedInstance;
	}

	/** 向推送服务注册本设备；已注册时沿用原注册号。 */
	public void initAgoo() {
		// The registration state is only logged; register is called whether or not the device is
		// already registered.
		AppLog.log("AgooManager initAgoo registered = {?}", TaobaoRegister.isRegistered(context));
		TaobaoRegister.register(context, APP_KEY, APP_SECRET, TTID);
	}

	public boolean isRegistered() {
		return TaobaoRegister.isRegistered(context);
	}

	/** 把登录用户（手机号）绑定到本设备的注册号，推送按用户下发。 */
	public void bindUser(String user) {
		AppLog.log("AgooManager bindUser {?}", user);
		TaobaoRegister.bindUser(context, user);
	}

	public void unBindUser() {
		AppLog.log("AgooManager unBindUser");
		TaobaoRegister.unBindUser(context);
	}
}
