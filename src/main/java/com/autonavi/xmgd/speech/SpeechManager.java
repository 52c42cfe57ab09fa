/*
 * Process-wide switch for spoken navigation prompts. It owns one SpeechService and forwards text
 * to it only between start and stop. start opens the engine and stop closes it, so text passed
 * after stop is dropped here without a log.
 */
package com.autonavi.xmgd.speech;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.xmgd.log.AppLog;

/**
 * 导航语音开关：导航页打开时 start，关闭时 stop。只在 start 之后播报。
 */
public class SpeechManager {

	private static SpeechManager instance;

	private final Context context;

	private final SpeechService service;

	private boolean started = false;

	private SpeechManager(Context context) {
		this.context = context;
		service = new SpeechService(context);
	}

	/** 一个进程一个实例；换了 Application（例如测试里每次新建）时重建。 */
	public static synchronized SpeechManager getInstance(Context context) {
		// Keying on the application context means callers passing different activities still share
		// one instance.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new SpeechManager(app);
		}
		return instance;
	}

	public void start() {
		AppLog.log("SpeechManager start");
		started = true;
		service.open();
	}

	public void stop() {
		AppLog.log("SpeechManager stop");
		started = false;
		service.close();
	}

	/** 播报一段文字；未 start 或文字为空时不播。 */
	public void speak(String text) {
		if (!started || TextUtils.isEmpty(text)) {
			return;
		}
		service.speak(text);
	}
}
