/*
 * Bridges navigation events to speech. Only onGetNavigationText acts, passing its text to
 * SpeechManager, while the route and arrival callbacks just log. create builds the listener, and
 * init must run before any prompt is spoken, since speechManager stays null until then.
 */
package com.autonavi.xmgd.speech;

import android.content.Context;

import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.navi.adapter.NaviListenerAdapter;

/**
 * 导航语音监听：把导航给出的播报文字交给 SpeechManager 朗读。由 GDService.startNavi 建立并挂到导航上。
 */
public class SpeechNaviListener extends NaviListenerAdapter {

	private final Context context;

	private SpeechManager speechManager;

	private SpeechNaviListener(Context context) {
		this.context = context;
	}

	public static SpeechNaviListener create(Context context) {
		return new SpeechNaviListener(context);
	}

	public void init() {
		speechManager = SpeechManager.getInstance(context);
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		// type is only logged and does not affect whether the text is spoken.
		AppLog.log("{?} onGetNavigationText type = {?} text = {?}", this, type, text);
		// Text arriving before init is dropped rather than queued.
		if (speechManager != null) {
			speechManager.speak(text);
		}
	}

	@Override
	public void onCalculateRouteSuccess() {
		AppLog.log("{?} onCalculateRouteSuccess", this);
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		AppLog.log("{?} onCalculateRouteFailure {?}", this, errorInfo);
	}

	@Override
	public void onStartNavi(int naviType) {
		AppLog.log("{?} onStartNavi naviType = {?}", this, naviType);
	}

	@Override
	public void onArriveDestination() {
		AppLog.log("{?} onArriveDestination", this);
	}
}
