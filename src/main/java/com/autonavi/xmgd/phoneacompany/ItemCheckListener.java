package com.autonavi.xmgd.phoneacompany;

import android.widget.CompoundButton;

class ItemCheckListener
implements CompoundButton.OnCheckedChangeListener {
    final PoiListAdapter adapter;
    final int position;

    ItemCheckListener(PoiListAdapter poiListAdapter, int n) {
        this.adapter = poiListAdapter;
        this.position = n;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        // Counts only real changes in mode 1, so applying the same state again during binding
        // leaves selectedCount alone.
        if (this.adapter.mode == 1) {
            if (bl && !this.adapter.checked.get(this.position).booleanValue()) {
                ++this.adapter.activity.selectedCount;
                this.adapter.checked.set(this.position, bl);
                // The delete bar is refreshed after every counted change.
                this.adapter.activity.setBarState(BarAction.bar_del);
            } else if (!bl && this.adapter.checked.get(this.position).booleanValue()) {
                --this.adapter.activity.selectedCount;
                this.adapter.checked.set(this.position, bl);
                this.adapter.activity.setBarState(BarAction.bar_del);
            }
        }
    }
}
