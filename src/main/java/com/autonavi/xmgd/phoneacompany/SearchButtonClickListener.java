/*
 * Runs a keyword search from the input box: the trimmed text is saved in pendingKeyword and passed
 * to searchKeyword, then an analytics event is recorded.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.util.MapUtil;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchButtonClickListener(SearchActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        this.activity.pendingKeyword = MapUtil.getTrimmedText(this.activity.searchInput);
        this.activity.searchKeyword(this.activity.pendingKeyword);

        // 添加统计事件
        UTTracker.getInstance().trackEventOnPage("WHEREYemian", "WHERE_SEARCHPRESS", null);
    }
}
