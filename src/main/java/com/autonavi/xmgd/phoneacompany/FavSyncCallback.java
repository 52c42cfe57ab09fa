/*
 * Applies the server result of a favorites sync to the local store and the screen. On success,
 * each returned POI is saved into the favorites table, or, when its operation type is 3, collected
 * for one batch delete. The list is then reloaded, redrawn and switched between list and empty
 * view. Both the success and failure paths clear syncing and dismiss loading, so another sync can
 * start.
 */
package com.autonavi.xmgd.phoneacompany;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.net.api.callback.ListCallback;
import com.autonavi.xmgd.poidb.TableType;

import java.util.ArrayList;
import java.util.List;

class FavSyncCallback
implements ListCallback<PoiInfo> {
    final MyFavActivity activity;

    FavSyncCallback(MyFavActivity myFavActivity) {
        this.activity = myFavActivity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        this.activity.dismissLoading();
        this.activity.syncing = false;
        // -900 shows the network toast, 14 shows the login toast and logs out at once, and any
        // other code shows the generic sync failure.
        if (errorCode == -900) {
            this.activity.showToast(R.string.network_invalidate);
        } else if (errorCode == 14) {
            this.activity.showToast(R.string.login_invalidate);
            this.activity.logoutNow();
        } else {
            this.activity.showToast(R.string.sync_failed);
        }
        UTTracker.getInstance().trackEventOnPage("FAVOURITEYemian", "FAVOURITE_SYCHRONIZEFAILED", null);
    }

    @Override
    public void onSuccess(List<PoiInfo> list) {
        ArrayList<String> deletedIds = new ArrayList<String>();
        for (int i = 0; i < list.size(); ++i) {
            // Operation type 3 marks a POI deleted on the server
            if (list.get(i).getOprtype() != 3) {
                this.activity.savePoi(list.get(i), TableType.favPoiTable);
                continue;
            }
            deletedIds.add(list.get(i).getId());
        }
        // The delete runs once after the loop, and it runs with an empty list when no POI was
        // removed.
        this.activity.favDb.deleteByIds(deletedIds);
        // Reloading comes before notifyDataSetChanged so that the redraw reflects the database
        // changes.
        this.activity.reloadFavorites();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.showListOrEmpty();
        this.activity.dismissLoading();
        this.activity.syncing = false;
        this.activity.showToast(R.string.sync_sucessfull);
    }
}
