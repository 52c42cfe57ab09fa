/*
 * Turns a tap on a route row into a point-selection request: it marks the target as a route point,
 * records which slot is being edited and only then opens the POI search.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.log.AppLog;

class RoutePoiItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {
    final RoutePlanActivity activity;

    RoutePoiItemClickListener(RoutePlanActivity a) {
        this.activity = a;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        this.activity.mTargetType = this.activity.TARGET_ROUTE;

        AppLog.log(
                "[RoutePlanActivity] mListViewInterceptor :mShowPoiNum = {?}  position =  {?} id =  {?}",
                Integer.valueOf(this.activity.mShowPoiNum), Integer.valueOf(position),
                Long.valueOf(id));
        if (position == 0) {
            // 起点
            this.activity.mCurrentIndex = 0;
        } else if (position == this.activity.mShowPoiNum - 1) {
            // The end row always maps to slot 6, whatever mShowPoiNum is; middle rows map to their
            // own position, so with 4 points tapping row 2 edits slot 2.
            this.activity.mCurrentIndex = 6;
        } else if (position < this.activity.mShowPoiNum - 1) {
            this.activity.mCurrentIndex = position;
        }

        // 选点
        this.activity.openSearchForPoi();
    }
}
