/*
 * Holds the views of one history row together with the adapter that owns it.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {
    final HistoryDestinationAdapter adapter;
    
    TextView detailView;
    TextView subtitleView;

    TextView titleView;
    ImageView iconView;

    ImageButton sendButton;

    ImageButton detailButton;

    CheckBox checkBox;

    View rowView;

    /**
     * Only the adapter is set here; every view field starts null and has to be assigned before a
     * listener reads it, such as the pre-draw listener reading detailView or the toggle reading
     * checkBox.
     */
    HistoryViewHolder(HistoryDestinationAdapter a) {
        adapter = a;
    }
}
