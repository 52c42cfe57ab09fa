package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.autonavi.xmgd.analytics.UTTracker;

class LoginButtonClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so repeated taps cannot start a second login. The failure callback, or
        // login() when it refuses the input, turns it back on.
        this.activity.loginButton.setEnabled(false);

        UTTracker.getInstance().trackEventOnPage("LOGINYemian", "LOGIN_LOGINPRESS", null);

        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.activity.codeInput.getWindowToken(), 0);
        this.activity.login();
    }
}
