/*
 * Implements SpeechListener with empty callbacks, so completion, audio data and events are all
 * ignored. The SpeechService passed in is kept in owner but is not used by these methods.
 */
package com.autonavi.xmgd.speech;

import android.os.Bundle;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

class SpeechCallbackAdapter implements SpeechListener {
	final SpeechService owner;

	SpeechCallbackAdapter(SpeechService service) {
		owner = service;
	}

	@Override
	public void onCompleted(SpeechError error) {
		
	}
	
	@Override
	public void onData(byte[] audio) {
		
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
		
	}

}
