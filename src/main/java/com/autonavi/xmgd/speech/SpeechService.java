/*
 * Wraps the platform TextToSpeech engine for SpeechManager. open starts the engine, which reports
 * back later through onInit. onInit marks it ready only if initialisation succeeded and the engine
 * was not closed in the meantime. speak uses the engine only when it is ready and otherwise logs;
 * close stops and shuts down the engine and clears readiness.
 */
package com.autonavi.xmgd.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.autonavi.xmgd.log.AppLog;

import java.util.Locale;

/**
 * 语音播报引擎：把文字交给系统的 TextToSpeech 朗读。引擎未就绪（或设备没有引擎）时只记日志。
 */
class SpeechService implements TextToSpeech.OnInitListener {

	private final Context context;

	private TextToSpeech tts;

	private boolean ttsReady = false;

	private int utteranceCount = 0;

	SpeechService(Context context) {
		this.context = context;
	}

	/** 建立引擎；已建立时不重复建立。 */
	void open() {
		if (tts == null) {
			ttsReady = false;
			tts = new TextToSpeech(context, this);
		}
	}

	@Override
	public void onInit(int status) {
		ttsReady = status == TextToSpeech.SUCCESS && tts != null;
		if (ttsReady) {
			tts.setLanguage(Locale.CHINESE);
		}
		AppLog.log("SpeechService onInit status = {?}", status);
	}

	/** 按先后排队朗读。 */
	void speak(String text) {
		if (ttsReady) {
			// The counter gives each utterance a distinct id, such as gd_speech_1 and then
			// gd_speech_2.
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, "gd_speech_" + (++utteranceCount));
		} else {
			AppLog.log("SpeechService (no engine) : {?}", text);
		}
	}

	/** 停止朗读并释放引擎。 */
	void close() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
		ttsReady = false;
	}
}
