/*
 * Starts MapCruiseActivity from the search screen with the boolean extra "MapSelectPoi" set to
 * true whenever the map-select control is tapped.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class SearchMapSelectClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchMapSelectClickListener(SearchActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // 从地图中选择一个点
        Context context = this.activity.getApplicationContext();
        Intent intent = new Intent(context, MapCruiseActivity.class);
        intent.putExtra("MapSelectPoi", true);
        this.activity.startActivity(intent);
    }
}
