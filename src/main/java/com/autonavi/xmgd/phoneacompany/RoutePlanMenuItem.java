/*
 * Home menu entry that starts the route planning screen from the application context, then logs
 * the route press as an analytics event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;

import com.autonavi.xmgd.analytics.UTTracker;

class RoutePlanMenuItem extends HomeMenuItem {

    RoutePlanMenuItem(HomePageActivity homePageActivity, int title, int iconRes) {
        super(homePageActivity, title, iconRes);
    }

    @Override
    public void execute() {
        Intent carRouteIntent = new Intent(this.activity.getApplicationContext(), RoutePlanActivity.class);
        this.activity.startActivity(carRouteIntent);
        UTTracker.getInstance().trackEventOnPage("MAINYemian", "MAIN_ROUTEPRESS", null);
    }
}
