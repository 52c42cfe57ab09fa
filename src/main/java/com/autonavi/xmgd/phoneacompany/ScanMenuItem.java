/*
 * Home menu entry that opens the capture screen for a result, then logs the press. The clear-top
 * flag closes any activities above an existing copy of that screen in the task.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;

import com.autonavi.xmgd.analytics.UTTracker;

class ScanMenuItem extends HomeMenuItem {

    ScanMenuItem(HomePageActivity homePageActivity, int title, int iconRes) {
        super(homePageActivity, title, iconRes);
    }

    @Override
    public void execute() {
        Intent openCameraIntent = new Intent(this.activity.getApplicationContext(), MipcaActivityCapture.class);
        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 3 is what the home page receives when this result comes back.
        this.activity.startActivityForResult(openCameraIntent, 3);
        UTTracker.getInstance().trackEventOnPage("MAINYemian", "MAIN_SCANPRESS", null);
    }
}
