/*
 * Posts an empty message with what 0 to the activity's handler, which does the delete handling,
 * and then logs the press.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class FavDeleteClickListener
implements View.OnClickListener {
    final MyFavActivity activity;

    FavDeleteClickListener(MyFavActivity myFavActivity) {
        this.activity = myFavActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.handler.sendEmptyMessage(0);
        UTTracker.getInstance().trackEventOnPage("FAVOURITEYemian", "FAVOURITE_DELETEPRESS", null);
    }
}
