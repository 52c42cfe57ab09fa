/*
 * Drives the favorites edit button through three states. From edit it enters selection; from
 * check-all it marks every row; from invert-check it flips every row and returns to check-all.
 * Each branch writes straight into the activity's checked list and selectedCount, then calls
 * setEditState so the activity can redraw, and logs the press.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class EditModeClickListener
implements View.OnClickListener {
    final MyFavActivity activity;

    EditModeClickListener(MyFavActivity myFavActivity) {
        this.activity = myFavActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.editState == ButtonState.btn_edit) {
            this.activity.setEditState(ButtonState.btn_check_all);
            UTTracker.getInstance().trackEventOnPage("FAVOURITEYemian", "FAVOURITE_EDITPRESS", null);
        } else if (this.activity.editState == ButtonState.btn_check_all) {
            // selectedCount is set to the full size right after, which keeps it equal to the
            // number of true entries.
            for (int i = 0; i < this.activity.checked.size(); ++i) {
                this.activity.checked.set(i, true);
            }
            this.activity.selectedCount = this.activity.checked.size();
            this.activity.setEditState(ButtonState.btn_invert_check);
            UTTracker.getInstance().trackEventOnPage("FAVOURITEYemian", "FAVOURITE_SELECTALLPRESS", null);
        } else if (this.activity.editState == ButtonState.btn_invert_check) {
            for (int i = 0; i < this.activity.checked.size(); ++i) {
                this.activity.checked.set(i, this.activity.checked.get(i) == false);
            }
            // Inverting flips every row, so the new count is size minus old count; 5 rows with 2
            // checked become 3. This needs selectedCount to match checked beforehand.
            this.activity.selectedCount = this.activity.checked.size() - this.activity.selectedCount;
            // Going back to check-all means the next tap selects every row again.
            this.activity.setEditState(ButtonState.btn_check_all);
            UTTracker.getInstance().trackEventOnPage("FAVOURITEYemian", "FAVOURITE_DESELECTALLPRESS", null);
        }
    }
}
