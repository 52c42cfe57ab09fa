/*
 * Opens the nearby-search screen, passing the activity's current city under the "cityName" extra,
 * then records an analytics event for the press.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class SearchAroundClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchAroundClickListener(SearchActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // 打开周边搜索
        Context context = this.activity.getApplicationContext();
        Intent intent = new Intent(context, AroundSearchActivity.class);
        Bundle data = new Bundle();
        // The city is read at click time, so it reflects whatever the activity reports at that
        // moment.
        data.putString("cityName", this.activity.getCurrentCity());
        intent.putExtras(data);
        this.activity.startActivity(intent);

        // 添加统计事件
        UTTracker.getInstance().trackEventOnPage("WHEREYemian", "WHERE_AROUNDPRESS", null);
    }
}
