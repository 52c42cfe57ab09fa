/*
 * Makes a click on a history row flip that row's check box, using the adapter's stored state for
 * the position.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {
    final HistoryDestinationAdapter adapter;
    final HistoryViewHolder holder;
    final int position;

    CheckToggleListener(HistoryDestinationAdapter a, HistoryViewHolder vh, int pos) {
        adapter = a;
        holder = vh;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // The new value is the opposite of the stored state, not of the box's own state;
        // setChecked fires the box's check-change listener when the state actually changes.
        holder.checkBox.setChecked(!adapter.checkedStates.get(position));

    }
}
