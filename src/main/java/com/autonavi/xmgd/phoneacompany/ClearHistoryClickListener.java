/*
 * Handles the clear-history button by showing a confirmation dialog, then records an analytics
 * event on every press, whichever button the user later picks.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.view.GDDialog;

class ClearHistoryClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ClearHistoryClickListener(SearchActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // 操作提示
        GDDialog.Builder builder = new GDDialog.Builder(this.activity);
        builder.setMessage(R.string.clear_history_tip);
        // Labels and listeners are paired by argument, so the OK text goes with the clearing
        // listener even though it uses the negative-button slot.
        builder.setNegativeButton(R.string.ok, new ClearHistoryConfirmListener(this));
        builder.setPositiveButton(R.string.cancel, new ClearHistoryCancelListener(this));

        // Touches outside the dialog do not dismiss it, so the user must pick one of the two
        // buttons.
        builder.show().setCanceledOnTouchOutside(false);

        // 添加统计事件
        UTTracker.getInstance().trackEventOnPage("WHEREYemian", "WHERE_CLEARHISTORYPRESS", null);
    }
}
