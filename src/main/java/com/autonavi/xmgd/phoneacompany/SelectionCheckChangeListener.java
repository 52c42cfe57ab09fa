/*
 * Keeps the adapter's lists entry and the activity's checkedCount in step with a row's check box,
 * acting only in adapter mode 1. Each real change also calls updateBarState with bar_del.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.CompoundButton;

class SelectionCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
final ReceivedDestinationAdapter adapter;

final int position;

SelectionCheckChangeListener(
        ReceivedDestinationAdapter receivedDestinationAdapter, int i) {
    adapter = receivedDestinationAdapter;
    position = i;
}

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (adapter.mode == 1) {
        // Comparing with the stored value means a setChecked that restores the same state, as
        // getView does, leaves the count alone.
        if (isChecked && !adapter.lists.get(this.position)) {
            adapter.activity.checkedCount++;
            adapter.lists.set(this.position, Boolean.valueOf(isChecked));
            adapter.activity.updateBarState(ReceivedDestBarAction.bar_del);
        } else if (!isChecked && adapter.lists.get(this.position)) {
            adapter.activity.checkedCount = adapter.activity.checkedCount - 1;
            adapter.lists.set(this.position, Boolean.valueOf(isChecked));
            adapter.activity.updateBarState(ReceivedDestBarAction.bar_del);
        }
    }
}
}
