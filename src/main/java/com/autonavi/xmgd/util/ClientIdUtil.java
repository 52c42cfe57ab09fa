/*
 * Two independent parts share one preferences file. One is a static, lazily created client id
 * cached for the whole process. The other is per-instance location buffering, where pending,
 * thread and handler are guarded by the instance lock. The periodic flush starts only with init;
 * release stops it and writes what remains, and a later init starts a new thread.
 */
package com.autonavi.xmgd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.autonavi.xmgd.log.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 客户端 id 与位置缓存。
 * <p>
 * 客户端 id 是第一次使用时生成、保存在 SharedPreferences 中的稳定 id（请求的公共参数 cifa）。
 * 位置缓存: GDService 把每个定位点（经纬度 ×1e6、精度米）交给 {@link #cacheLocation}，先记在内存里；
 * init 之后每隔 {@link #FLUSH_INTERVAL_MS} 由后台线程执行一次 {@link #runTask}，把内存中的点追加到
 * SharedPreferences（最多保留 {@link #MAX_STORED} 个最新的点）；release 时最后写一次并停止线程；
 * clear 清空内存和已保存的点。
 */
public class ClientIdUtil {

	private static final String PREFS_NAME = "com.autonavi.xmgd.clientid";
	private static final String KEY_CLIENT_ID = "client_id";
	private static final String KEY_LOCATIONS = "cached_locations";

	static final long FLUSH_INTERVAL_MS = 60 * 1000;
	static final int MAX_STORED = 200;

	/**
	 * Cached after the first read, so later calls skip SharedPreferences; it is guarded by the
	 * class lock of getClientId.
	 */
	private static String clientId;

	private final Context context;
	private final List<JSONObject> pending = new ArrayList<JSONObject>();
	private HandlerThread thread;
	private Handler handler;
	/**
	 * Created once and reused, so removeCallbacks in release can find the exact runnable that was
	 * posted.
	 */
	private final Runnable task = new DeferredCall(this);

	private ClientIdUtil(Context context) {
		this.context = context;
	}

	public static ClientIdUtil create(Context context) {
		return new ClientIdUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	/** 稳定的客户端 id: 第一次调用时生成并保存，以后都返回同一个值 */
	public static synchronized String getClientId(Context context) {
		if (clientId == null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			clientId = prefs.getString(KEY_CLIENT_ID, null);
			if (clientId == null) {
				// A random UUID with its dashes removed gives a 32-character hex id.
				clientId = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, so the id is on disk before it is returned.
				prefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
			}
		}
		return clientId;
	}

	/** 确保客户端 id 已生成，并启动定时保存位置的后台线程 */
	public synchronized void init() {
		getClientId(context);
		if (thread == null) {
			thread = new HandlerThread("ClientIdUtil");
			thread.start();
			handler = new Handler(thread.getLooper());
			handler.postDelayed(task, FLUSH_INTERVAL_MS);
		}
	}

	/** 停止后台线程，并把内存中尚未保存的位置写入 */
	public synchronized void release() {
		if (thread != null) {
			handler.removeCallbacks(task);
			thread.quit();
			thread = null;
			handler = null;
		}
		// Flush runs even when the thread was never started, so locations cached without init are
		// still written.
		flush();
	}

	/** 清空内存中和已保存的位置 */
	public synchronized void clear() {
		pending.clear();
		prefs().edit().remove(KEY_LOCATIONS).commit();
	}

	/** 记下一个位置: 经度、纬度（度 ×1e6）和精度（米） */
	public synchronized void cacheLocation(int x, int y, int accuracy) {
		try {
			JSONObject location = new JSONObject();
			location.put("x", x);
			location.put("y", y);
			location.put("accuracy", accuracy);
			location.put("time", System.currentTimeMillis());
			pending.add(location);
		} catch (JSONException e) {
			AppLog.log("cacheLocation error", e, new Object[0]);
		}
	}

	/** 定时任务: 保存内存中的位置，再排下一次 */
	synchronized void runTask() {
		flush();
		// handler is null after release, so a task that was already waiting when release ran does
		// not schedule another one.
		if (handler != null) {
			handler.postDelayed(task, FLUSH_INTERVAL_MS);
		}
	}

	private void flush() {
		if (pending.isEmpty()) {
			return;
		}
		SharedPreferences prefs = prefs();
		JSONArray stored;
		try {
			// Stored points that fail to parse are dropped and the list starts over.
			stored = new JSONArray(prefs.getString(KEY_LOCATIONS, "[]"));
		} catch (JSONException e) {
			stored = new JSONArray();
		}
		for (JSONObject location : pending) {
			stored.put(location);
		}
		pending.clear();
		JSONArray kept = new JSONArray();
		// Example: 190 stored points plus 30 pending give 220, so i starts at 20 and the newest
		// 200 are kept.
		for (int i = Math.max(0, stored.length() - MAX_STORED); i < stored.length(); i++) {
			kept.put(stored.opt(i));
		}
		prefs.edit().putString(KEY_LOCATIONS, kept.toString()).commit();
		AppLog.log("ClientIdUtil saved locations : {?}", kept.length());
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
