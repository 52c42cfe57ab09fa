/*
 * Copies the keyword captured when its row was bound into the search input box; it fills the box
 * but starts no search.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class SearchHistoryFillListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final String keyword;

    SearchHistoryFillListener(SearchResultAdapter adapter, String keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    public void onClick(View v) {
        // 填写输入框
        this.adapter.activity.searchInput.setText(this.keyword);
    }
}
