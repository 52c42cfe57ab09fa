/*
 * Once the cruise map has loaded, reveals the locate button, applies the UI settings with the
 * compass on, moves to the current location and then sets zoom level 16.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;

class MapCruiseLoadedListener implements OnMapLoadedListener {

	final MapCruiseActivity activity;

	MapCruiseLoadedListener(MapCruiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		activity.findViewById(R.id.locateButton).setVisibility(View.VISIBLE);

		// 设置属性
		activity.setupUiSettings(activity.aMap);
		// 设置指南针
		activity.aMap.getUiSettings().setCompassEnabled(true);
		// 更新当前位置
		activity.moveToCurrentLocation(activity.aMap);
		// 缩放控制
		activity.aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
	}
}
