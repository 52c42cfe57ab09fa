/*
 * Home menu entry that opens the cruise map screen, started from the application context, and then
 * records the map press as an analytics event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;

import com.autonavi.xmgd.analytics.UTTracker;

class MapCruiseMenuItem extends HomeMenuItem {

    MapCruiseMenuItem(HomePageActivity homePageActivity, int title, int iconRes) {
        super(homePageActivity, title, iconRes);
    }

    @Override
    public void execute() {
        Intent mapIntent = new Intent(this.activity.getApplicationContext(), MapCruiseActivity.class);
        this.activity.startActivity(mapIntent);
        UTTracker.getInstance().trackEventOnPage("MAINYemian", "MAIN_MAPPRESS", null);
    }

}
