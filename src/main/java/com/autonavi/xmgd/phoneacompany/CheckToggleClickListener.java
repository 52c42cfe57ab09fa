/*
 * Toggles a received-destination row's check box when its info area is clicked, flipping it
 * against the state the adapter stores for that position.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class CheckToggleClickListener implements View.OnClickListener {
final ReceivedDestinationAdapter adapter;

final ReceivedDestinationViewHolder holder;

final int position;

CheckToggleClickListener(
        ReceivedDestinationAdapter receivedDestinationAdapter,
        ReceivedDestinationViewHolder viewHolder, int i) {
    adapter = receivedDestinationAdapter;
    holder = viewHolder;
    position = i;
}

@Override
public void onClick(View v) {
    // This class never writes lists itself; the check box's SelectionCheckChangeListener does that
    // when setChecked changes the box.
    holder.selectedCheckBox.setChecked(!adapter.lists
            .get(this.position));
}
}
