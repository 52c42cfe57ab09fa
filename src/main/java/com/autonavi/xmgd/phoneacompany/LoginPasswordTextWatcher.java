/*
 * Mirror of the account watcher for the other login field: after each edit it enables the login
 * button only when this text and the phone input are both non-empty.
 */
package com.autonavi.xmgd.phoneacompany;

import android.text.Editable;
import android.text.TextWatcher;

class LoginPasswordTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginPasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing this field always disables the button, whatever the phone input holds.
        if (s.length() != 0) {
            if (this.activity.phoneInput.getText().toString().length() != 0) {
                this.activity.loginButton.setEnabled(true);
            } else {
                this.activity.loginButton.setEnabled(false);
            }
        } else {
            this.activity.loginButton.setEnabled(false);
        }
    }
}
