/*
 * Caches the container, title, delete button and icon views of one recycled route row, found once
 * when it is inflated.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class RoutePoiViewHolder {
    View container;
    TextView titleView;
    ImageButton deleteButton;

    ImageView iconView;
    final RoutePoiAdapter adapter;

    RoutePoiViewHolder(RoutePoiAdapter a) {
        this.adapter = a;
    	
    }
}
