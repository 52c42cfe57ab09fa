package com.autonavi.xmgd.phoneacompany;

import android.content.DialogInterface;

/**
 * Clears stored and in-memory history, then rebuilds the shown list.
 */
class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener parent;

    ClearHistoryConfirmListener(ClearHistoryClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Order matters: both stores are cleared before loadHistory() rebuilds the list. The
        // adapter gets the new list before notifyDataSetChanged.
        dialog.dismiss();
        this.parent.activity.preferences.clearSearchKeyWords();

        this.parent.activity.historyStore.markAllDeleted();
        this.parent.activity.displayList = this.parent.activity.loadHistory(); // 重新构造列表
        this.parent.activity.searchAdapter.setItems(this.parent.activity.displayList); // 更新搜索 适配器
        this.parent.activity.searchAdapter.notifyDataSetChanged(); // 刷新视图
    }
}
