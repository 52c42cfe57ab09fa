/*
 * Toggles a row's checkbox when the row is tapped. The change goes through the checkbox's
 * ItemCheckListener, which updates checked and selectedCount.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class RowToggleListener
implements View.OnClickListener {
    final PoiListAdapter adapter;
    final ViewHolder holder;
    final int position;

    RowToggleListener(PoiListAdapter poiListAdapter, ViewHolder viewHolder, int position) {
        this.adapter = poiListAdapter;
        this.holder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.holder.checkBox.setChecked(this.adapter.checked.get(this.position) == false);
    }
}
