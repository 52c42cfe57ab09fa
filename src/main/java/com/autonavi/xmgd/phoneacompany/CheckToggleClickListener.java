package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class CheckToggleClickListener implements View.OnClickListener {
final ReceivedDestinationAdapter adapter;

final ViewHolder2 holder;

final int position;

CheckToggleClickListener(
        ReceivedDestinationAdapter receivedDestinationAdapter,
        ViewHolder2 viewHolder, int i) {
    adapter = receivedDestinationAdapter;
    holder = viewHolder;
    position = i;
}

@Override
public void onClick(View v) {
    // Toggles through the checkbox so SelectionCheckChangeListener updates lists and the count.
    holder.selectedCheckBox.setChecked(!((Boolean)adapter.lists
            .get(this.position)).booleanValue());
}
}
