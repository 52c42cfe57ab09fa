/*
 * Keeps the login button enabled only while both the account text and the code input are
 * non-empty, and rechecks this after each edit to the account field.
 */
package com.autonavi.xmgd.phoneacompany;

import android.text.Editable;
import android.text.TextWatcher;

class LoginAccountTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginAccountTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: account "138" with an empty code field leaves the button disabled; only an edit
        // that finds both fields non-empty enables it.
        if (s.length() != 0) {
            if (this.activity.codeInput.getText().toString().length() != 0) {
                this.activity.loginButton.setEnabled(true);
            } else {
                this.activity.loginButton.setEnabled(false);
            }
        } else {
            this.activity.loginButton.setEnabled(false);
        }

    }
}
