/*
 * In selection mode (mode 1), keeps the selection count in step with one row's checkbox. Only a
 * change that differs from the stored checked flag updates checked at the captured position, moves
 * selectedCount by one and refreshes the bottom bar.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.CompoundButton;

class ItemCheckListener
implements CompoundButton.OnCheckedChangeListener {
    final PoiListAdapter adapter;
    final int position;

    ItemCheckListener(PoiListAdapter poiListAdapter, int position) {
        this.adapter = poiListAdapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Counts only real changes in mode 1, so applying the same state again during binding
        // leaves selectedCount alone.
        if (this.adapter.mode == 1) {
            // Example: row 2 is stored false and its box becomes checked, so a count of 3 becomes
            // 4 and checked[2] becomes true.
            if (isChecked && !this.adapter.checked.get(this.position)) {
                ++this.adapter.activity.selectedCount;
                this.adapter.checked.set(this.position, isChecked);
                this.adapter.activity.setBarState(BarAction.bar_del);
            } else if (!isChecked && this.adapter.checked.get(this.position)) {
                --this.adapter.activity.selectedCount;
                this.adapter.checked.set(this.position, isChecked);
                this.adapter.activity.setBarState(BarAction.bar_del);
            }
        }
    }
}
