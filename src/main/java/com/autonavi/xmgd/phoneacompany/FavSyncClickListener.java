/*
 * Starts a favorites sync via MyFavActivity.syncFavorites and logs the press; this listener reads
 * no state itself.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class FavSyncClickListener
implements View.OnClickListener {
    final MyFavActivity activity;

    FavSyncClickListener(MyFavActivity myFavActivity) {
        this.activity = myFavActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.syncFavorites();
        UTTracker.getInstance().trackEventOnPage("FAVOURITEYemian", "FAVOURITE_SYCHRONIZEPRESS", null);
    }
}
