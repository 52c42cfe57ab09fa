/*
 * A plain holder with no logic of its own; the adapter that owns it fills the fields when a row is
 * inflated and reads them back when the row is reused.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views of ReceivedDestinationAdapter, kept as the row tag so lookups run once per
 * inflated view.
 */
class ReceivedDestinationViewHolder {
final ReceivedDestinationAdapter adapter;

TextView distanceText;

TextView nameText;

TextView addressText;

ImageButton sendToCarButton;

ImageButton detailButton;

CheckBox selectedCheckBox;

View poiInfoLayout;

ImageView distanceIcon;

ReceivedDestinationViewHolder(ReceivedDestinationAdapter receivedDestinationAdapter) {
    adapter = receivedDestinationAdapter;
}
}
