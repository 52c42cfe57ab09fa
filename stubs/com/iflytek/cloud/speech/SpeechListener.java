// Stand-in for the speech SDK's SpeechListener: the callbacks of a speech session (audio data,
// events, completion with an error or null).
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {

	void onData(byte[] data);

	void onEvent(int eventType, Bundle params);

	void onCompleted(SpeechError error);
}
