/*
 * On click, calls the route-plan activity's openSearch with argument 3 and records the
 * edit-company press as a tracked event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class EditCompanyClickListener implements View.OnClickListener {
final RoutePlanActivity activity;

EditCompanyClickListener(RoutePlanActivity routePlanActivity) {
    activity = routePlanActivity;
}

@Override
public void onClick(View v) {
    activity.openSearch(3);
    UTTracker.getInstance().trackEventOnPage(
                "ROUTEYemian",
                "ROUTE_EDITCOMPANYPRESS", null);
}
}
