/*
 * Walk button handler that acts only when isNavi is false. Only a walk that is actually calculated
 * gets tracked.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.util.MapUtil;

class MapWholeWalkClickListener implements View.OnClickListener {

	final MapWholeActivity activity;
	
	MapWholeWalkClickListener(MapWholeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 起点到终点距离超过10公里时显示提示，否则计算步行路线
		if (!activity.isNavi) {
			// For example, a calcNaviDistance of 12000 shows the tip, while exactly 10000 still
			// calculates a walk.
			if (MapUtil.calcNaviDistance(activity.startPoint, activity.endPoint) > 10000) {
				activity.tipText.setVisibility(View.VISIBLE);
			} else {
				UTTracker.getInstance().trackEventOnPage("SHOWROUTEYemian", "SHOWROUTE_CALCULATEWALKPRESS", null);
				activity.calculateWalkRoute(activity.startPoint, activity.endPoint);
			}
		}
	}
}
