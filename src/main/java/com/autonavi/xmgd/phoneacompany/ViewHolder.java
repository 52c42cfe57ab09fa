/*
 * Holds a POI row's child views, so PoiListAdapter.getView looks them up once per inflated row and
 * reuses them through the view tag when the row is recycled.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final PoiListAdapter adapter;
    TextView address;
    ImageButton actionButton;
    CheckBox checkBox;
    TextView distance;
    TextView name;
    ImageView icon;
    ImageButton sendButton;
    View rowView;

    ViewHolder(PoiListAdapter poiListAdapter) {
        this.adapter = poiListAdapter;
    }
}
