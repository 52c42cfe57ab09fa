/*
 * Handles the login request's answer for the login activity. Success stores the user info, stamped
 * with the phone number the request was made with, and finishes the login. Failure shows a message
 * and re-enables the login button.
 */
package com.autonavi.xmgd.phoneacompany;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.util.AppPreferences;

class LoginResultCallback implements Callback<UserInfo> {

    final LoginActivity activity;

    final String phoneNumber;

    LoginResultCallback(LoginActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        AppLog.log("login onFailure code = {?}, msg = {?}", errorCode, errorMsg);
        UTTracker.getInstance().trackEventOnPage("LOGINYemian", "LOGIN_LOGINFAILED", null);
        // Code -900 gets a plain toast, and every other code gets the same custom toast, so the
        // server message is only logged.
        if (errorCode == -900) {
            activity.showToast(2131427425);
        } else
            activity.showCustomToast(2131427490);

        activity.loginButton.setEnabled(true);
    }

    @Override
    public void onSuccess(UserInfo result) {
        result.phone_no = phoneNumber;
        AppLog.log("login onSuccess result = {?} ", result);

        new AppPreferences(this.activity.getApplicationContext()).saveLoginInfo(result);
        activity.finishLogin();
    }

}
