/*
 * Dispatches a tap on the home menu list to the matching item's action. The tapped position is
 * used as an index into the item list it was given, so that list must be in the same order as the
 * rows.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final HomePageActivity activity;
    final List<HomeMenuItem> items;

    MenuItemClickListener(HomePageActivity homePageActivity, List<HomeMenuItem> items) {
        this.activity = homePageActivity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HomeMenuItem menuItem = items.get(position);
        menuItem.execute();
    }
}
