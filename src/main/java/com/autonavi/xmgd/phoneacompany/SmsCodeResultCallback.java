/*
 * Handles the answer to a request for an SMS verification code. On failure it logs, records an
 * analytics event and, while the login activity's handler is non-null, resets the send-code button
 * and shows a message chosen by error code.
 */
package com.autonavi.xmgd.phoneacompany;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.Callback;

class SmsCodeResultCallback implements Callback<Boolean> {

    final LoginActivity activity;

    SmsCodeResultCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        AppLog.log("requireSmsCode onFailure code = {?}, msg = {?}", errorCode, errorMsg);
        UTTracker.getInstance().trackEventOnPage("LOGINYemian", "LOGIN_GETVERIFICATIONCODEFAILED", null);
        if (activity.handler != null) {
            activity.resetSendCodeButton();
            // Codes -900, 10001 or 10002, and -901 get fixed resource messages; -1 shows the
            // server's own text; any other code gets a default message.
            if (errorCode == -900) {
                activity.showToast(2131427425);
            } else if (errorCode == 10001 || errorCode == 10002) {
                activity.showCustomToast(activity.getString(2131427420));
            } else if (errorCode == -901) {
                activity.showCustomToast(activity.getString(2131427415));
            } else if (errorCode == -1) {
                activity.showCustomToast(errorMsg);
            } else {
                activity.showCustomToast(activity.getString(2131427416));
            }
        }
    }

    @Override
    public void onSuccess(Boolean result) {
        AppLog.log("requireSmsCode onSuccess result = {?} ", result);
        if (activity.handler == null) {

        }
    }



}
