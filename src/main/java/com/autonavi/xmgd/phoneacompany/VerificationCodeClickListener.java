/*
 * Click handler for the get-code button: records the press as an analytics event, then has the
 * login activity send the verification code.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class VerificationCodeClickListener implements View.OnClickListener {

    final LoginActivity activity;

    VerificationCodeClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UTTracker.getInstance().trackEventOnPage("LOGINYemian", "LOGIN_GETVERIFICATIONCODEPRESS", null);
        this.activity.sendVerifyCode();
    }
}
