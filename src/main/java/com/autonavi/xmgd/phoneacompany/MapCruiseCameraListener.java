/*
 * Uses initialCameraPending as a one-shot flag across camera moves on the cruise map: the next
 * finished move after the flag is cleared disables the locate button, and every later move enables
 * it.
 */
package com.autonavi.xmgd.phoneacompany;

import android.util.Log;

import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.model.CameraPosition;

class MapCruiseCameraListener implements OnCameraChangeListener {

	final MapCruiseActivity activity;

	MapCruiseCameraListener(MapCruiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChange(CameraPosition pos) {
		// do nothing
	}

	@Override
	public void onCameraChangeFinish(CameraPosition pos) {

		activity.locateButton.setEnabled(true);

		// While the flag is false the button is disabled and the flag is set, so only one finished
		// move disables it.
		if (activity.initialCameraPending) {
			activity.locateButton.setEnabled(true);
		} else {
			activity.locateButton.setEnabled(false);
			activity.initialCameraPending = true;
		}

		Log.i("MapCruiseActivity", "OnCameraChange.............");
	}
}
