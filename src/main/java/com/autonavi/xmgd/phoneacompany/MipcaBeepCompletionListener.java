/*
 * Rewinds the media player to the start when playback completes, so the same sound plays from its
 * beginning next time.
 */
package com.autonavi.xmgd.phoneacompany;

import android.media.MediaPlayer;

class MipcaBeepCompletionListener implements MediaPlayer.OnCompletionListener {

	final MipcaActivityCapture activity;

	MipcaBeepCompletionListener(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
