/*
 * Runs turn-by-turn guidance in an AMapNaviView. onCreate starts navigation in GDService, then
 * initNavi binds the view, registers the navigation listener on the shared AMapNavi instance,
 * starts speech, and begins GPS or emulated guidance. onDestroy undoes these steps: it clears the
 * handler, removes the listener, destroys the view, stops speech, and stops service navigation
 * only when the activity is actually finishing.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDMapActivity;
import com.autonavi.xmgd.app.GDService;
import com.autonavi.xmgd.speech.SpeechManager;

public class MapGuideActivity extends GDMapActivity {

	private AMapNaviView naviView;

	private AMapNaviViewListener naviViewListener = new MapGuideNaviViewListener(this);

	Handler handler;

	AMap aMap;

	private Button trafficButton;

	private boolean emulatorMode = false;

	private int naviState = -1;

	private AMapNaviListener guideNaviListener = new MapGuideNaviCallback(this);

	private void handleExtras(final Bundle extra) {
	}

	private void initNavi(final Bundle savedInstanceState) {
		naviView = (AMapNaviView) findViewById(R.id.naviView);
		naviView.onCreate(savedInstanceState);
		naviView.setAMapNaviViewListener(naviViewListener);
		// AMapNavi is a shared instance, so onDestroy removes this listener; otherwise callbacks
		// would keep reaching this activity.
		AMapNavi.getInstance(this).setAMapNaviListener(guideNaviListener);
		SpeechManager.getInstance(this).start();
		// With emulatorMode set, guidance is simulated at speed 100. Otherwise real GPS navigation
		// starts and GPS is switched on.
		if (emulatorMode) {
			AMapNavi.getInstance(this).setEmulatorNaviSpeed(100);
			AMapNavi.getInstance(this).startNavi(AMapNavi.EmulatorNaviMode);
		} else {
			AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
			AMapNavi.getInstance(this).startGPS();
		}

		final AMapNaviViewOptions mapNaviViewOptions = new AMapNaviViewOptions();
		mapNaviViewOptions.setRouteListButtonShow(false);
		// The traffic layer starts off. updateTrafficButton then sets the button to match.
		mapNaviViewOptions.setTrafficLayerEnabled(false);
		naviView.setViewOptions(mapNaviViewOptions);
		// aMap must be assigned before updateTrafficButton, which reads its traffic state.
		aMap = naviView.getMap();

		trafficButton = (Button) findViewById(R.id.buttonTraffic);
		trafficButton.setOnClickListener(new MapGuideTrafficClickListener(this));
		updateTrafficButton();

	}

	final void updateTrafficButton() {
		// Only the button image follows the layer state here; unlike the other map screens,
		// nothing is saved to preferences.
		if (aMap.isTrafficEnabled()) {
			trafficButton.setBackgroundResource(R.drawable.mm_main_traffic_enlarge_normal);
		} else {
			trafficButton.setBackgroundResource(R.drawable.mm_main_traffic_normal);
		}
	}

	final void goBackHomePage() {
		final Intent intent = new Intent(this, HomePageActivity.class);
		// Starts HomePageActivity with a custom action string; this activity is not finished here.
		intent.setAction("com.autonavi.xmgd.navigator.android.ACTION_HOME_PAGE_GO_BACK");
		startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		this.handler = new Handler(Looper.getMainLooper());
		this.handleExtras(getIntent().getExtras());
		// Service-side navigation starts before the view and listener are set up in initNavi.
		GDService.getInstance().startNavi();
		initNavi(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		AMapNavi.getInstance(this).removeAMapNaviListener(guideNaviListener);
		naviView.onDestroy();
		// Only a real finish stops navigation in GDService. When the activity is destroyed for a
		// configuration change, isFinishing is false and navigation keeps running.
		if (isFinishing()) {
			GDService.getInstance().stopNavi();
		}
		SpeechManager.getInstance(this).stop();
		UTTracker.getInstance().trackEventOnPage("CARLOCATIONYemian",
				"CARLOCATION_NAVIGATIONEXIT", null);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity, and the event is still passed on to the superclass.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		naviView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		naviView.onResume();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		naviView.onSaveInstanceState(outState);
	}
}
