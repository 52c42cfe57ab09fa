/*
 * Home menu entry that asks the home page to fetch the car's location, then records the press as
 * an analytics event.
 */
package com.autonavi.xmgd.phoneacompany;

import com.autonavi.xmgd.analytics.UTTracker;

class CarLocationMenuItem extends HomeMenuItem {

    CarLocationMenuItem(HomePageActivity homePageActivity, int title, int iconRes) {
        super(homePageActivity, title, iconRes);
    }

    @Override
    public void execute() {
        this.activity.requestCarLocation();
        UTTracker.getInstance().trackEventOnPage("MAINYemian", "MAIN_GETCARLOCATIONPRESS", null);
    }

}
