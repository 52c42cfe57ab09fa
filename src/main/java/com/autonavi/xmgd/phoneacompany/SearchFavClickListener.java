/*
 * Opens the favourites screen when its button is tapped; the intent is built with the application
 * context but started through the search activity.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class SearchFavClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchFavClickListener(SearchActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // 打开我的收藏
        Context context = this.activity.getApplicationContext();
        Intent intent = new Intent(context, MyFavActivity.class);
        this.activity.startActivity(intent);
    }
}
