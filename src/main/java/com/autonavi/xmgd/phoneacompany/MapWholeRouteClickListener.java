/*
 * Sends the planned route to the car from poiList. Slot 0 is the start, slot 6 is the end, and
 * slots 1 to 5 are optional via points. A missing start or end shows a toast and sends nothing.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.util.MapUtil;

import java.util.ArrayList;

class MapWholeRouteClickListener implements View.OnClickListener {

	final MapWholeActivity activity;
	
	MapWholeRouteClickListener(MapWholeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// 检测起点终点是否为空
		if (activity.poiList.get(0) == null) {
			activity.showToast(R.string.startPointNullTip);
			return;
		}
		PoiInfo start = MapUtil.poiItemToPoiInfo(activity.poiList.get(0));
		if (activity.poiList.get(6) == null) {
			activity.showToast(R.string.endPointNullTip);

			return;
		}
		PoiInfo end = MapUtil.poiItemToPoiInfo(activity.poiList.get(6));

		// 过路点
		ArrayList<PoiInfo> via = new ArrayList<PoiInfo>();
		// Empty via slots are skipped and order is kept, so points only in slots 2 and 4 give a
		// two-item via list.
		for (int i = 1; i < 6; i++) {
			if (activity.poiList.get(i) != null) {
				via.add(MapUtil.poiItemToPoiInfo(activity.poiList.get(i)));
			}
		}
		activity.sendToCar(start, via, end);
		UTTracker.getInstance().trackEventOnPage("SHOWROUTEYemian", "SHOWROUTE_SENDPRESS", null);
	}
}
