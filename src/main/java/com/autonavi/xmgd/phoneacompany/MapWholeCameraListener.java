/*
 * Uses fitPending as a one-shot flag across camera moves on the whole-route map. The next finished
 * move after the flag is cleared keeps the route button hidden; later moves show it.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.model.CameraPosition;

class MapWholeCameraListener implements OnCameraChangeListener {

	final MapWholeActivity activity;

	MapWholeCameraListener(MapWholeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChange(CameraPosition map) {
		// do nothing
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		// 首次相机变化结束时隐藏按钮，之后显示
		if (activity.fitPending) {
			activity.routeButton.setVisibility(View.VISIBLE);
		} else {
			activity.routeButton.setVisibility(View.INVISIBLE);
			activity.fitPending = true;
		}
	}

}
