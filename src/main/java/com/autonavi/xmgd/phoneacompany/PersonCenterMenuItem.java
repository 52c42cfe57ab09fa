/*
 * Home menu entry that opens the personal centre screen, started from the activity itself rather
 * than the application context, and records the press for analytics.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;

import com.autonavi.xmgd.analytics.UTTracker;

class PersonCenterMenuItem extends HomeMenuItem {

    PersonCenterMenuItem(HomePageActivity homePageActivity, int title, int iconRes) {
        super(homePageActivity, title, iconRes);
    }

    @Override
    public void execute() {
        Intent carRouteIntent = new Intent(this.activity, PersonCenterActivity.class);
        this.activity.startActivity(carRouteIntent);
        UTTracker.getInstance().trackEventOnPage("MAINYemian", "MAIN_PERSONALCENTERPRESS", null);
    }
}
