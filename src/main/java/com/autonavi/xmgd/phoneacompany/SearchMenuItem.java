package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;

import com.autonavi.xmgd.analytics.UTTracker;

class SearchMenuItem extends HomeMenuItem {

    SearchMenuItem(HomePageActivity homePageActivity, int title, int iconRes) {
        super(homePageActivity, title, iconRes);
    }

    /**
     * Home menu entry that opens search and records the press as a main-page analytics event.
     */
    @Override
    public void execute() {
        Intent intent = new Intent(this.activity.getApplicationContext(), SearchActivity.class);
        this.activity.startActivity(intent);
        UTTracker.getInstance().trackEventOnPage("MAINYemian", "MAIN_WHEREPRESS", null);
    }
}
