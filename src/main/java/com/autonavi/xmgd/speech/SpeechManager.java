package com.autonavi.xmgd.speech;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.xmgd.log.AppLog;

/**
 * 导航语音开关：导航页打开时 start，关闭时 stop。只在 start 之后播报。
 */
public class SpeechManager {

	private static SpeechManager instance;

	private final SpeechService service;

	private boolean started = false;

	private SpeechManager(Context context) {
		service = new SpeechService(context);
	}

	public static synchronized SpeechManager getInstance(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new SpeechManager(app != null ? app : context);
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
