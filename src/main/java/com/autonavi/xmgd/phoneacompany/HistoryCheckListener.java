/*
 * Keeps the activity's checked count and the adapter's per-row checked states in step when a row's
 * check box changes, and refreshes the delete bar after each change.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.CompoundButton;

class HistoryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HistoryDestinationAdapter adapter;
    final int position;

    HistoryCheckListener(HistoryDestinationAdapter a, int pos) {
        adapter = a;
        position = pos;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes are ignored unless the adapter is in mode 1.
        if (adapter.mode != 1) {
            return;
        }
        // The count moves only when the stored state really changes, so a callback that repeats
        // the stored value leaves the count alone.
        if (isChecked && !adapter.checkedStates.get(position)) {
            adapter.activity.checkedCount++;
            adapter.checkedStates.set(position, isChecked);
            adapter.activity.applyBarState(BarActionType.bar_del);
        } else if (!isChecked && adapter.checkedStates.get(position)) {
            adapter.activity.checkedCount--;
            adapter.checkedStates.set(position, isChecked);
            adapter.activity.applyBarState(BarActionType.bar_del);
        }
    }
}
