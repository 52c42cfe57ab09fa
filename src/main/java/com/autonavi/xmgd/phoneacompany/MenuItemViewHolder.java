/*
 * Per-row cache of the menu cell's title view, stored in the row's tag.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.TextView;

class MenuItemViewHolder {

    final HomeMenuAdapter adapter;

    TextView title;

    MenuItemViewHolder(HomeMenuAdapter homeMenuAdapter) {
        this.adapter = homeMenuAdapter;
    }

}
