/*
 * Counts rapid clicks on the activity and, once enough arrive in a row, saves debug mode on and
 * shows a toast; the click count and last click time are fields on the activity, so they carry
 * over from one click to the next.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import java.util.Date;

// 连续快速点击开启调试模式
class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        if (!activity.prefs.isShowDebugMode()) {
            long currentTime = new Date().getTime();
            if (currentTime - activity.lastClickTime < 1000L) {
                activity.quickTapCount++;
                // The count reaches 4 after four clicks in a row, each under 1000 ms after the one
                // before, e.g. five clicks 300 ms apart when the first follows a gap of a second
                // or more.
                if (activity.quickTapCount >= 4) {
                    activity.prefs.saveShowDebugMode(true);
                    activity.showToast(R.string.msg_debug_mode);
                }
            } else {
                // 重置
                activity.quickTapCount = 0;
            }
            activity.lastClickTime = currentTime;
        }
    }
}
