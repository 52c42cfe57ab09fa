/*
 * Runs phone-number login with an SMS verification code. sendVerifyCode checks the number against
 * a mobile pattern, requests an SMS, and starts a 60-second countdown on the send button. A
 * main-looper Handler drives that countdown, and resetSendCodeButton and onDestroy clear it. login
 * checks for an 11-character number and a 4-character code, then sends both with the device id to
 * the login API, with a LoginResultCallback for the result. finishLogin starts the Agoo push
 * service, opens LogoActivity and closes this screen; onCreate must run first because it binds the
 * views and creates the handler.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.autonavi.xmgd.agoo.AgooManager;
import com.autonavi.xmgd.app.GDBaseActivity;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.net.api.ApiFactory;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.util.RecentUser;
import com.autonavi.xmgd.view.GDTitle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends GDBaseActivity {

    EditText phoneInput, codeInput;

    Button loginButton;
    Handler handler;

    private int countdown = 0;

    private Button sendCodeButton;

    /**
     * Agoo is initialised before LogoActivity is launched, and finish() takes the login screen off
     * the back stack so Back does not return to it.
     */
    final void finishLogin() {
        AgooManager mAgooManager = AgooManager.getInstance(getApplicationContext());
        mAgooManager.initAgoo();
        
        Intent intent = new Intent(this, LogoActivity.class);
        startActivity(intent);
        finish();
    }

    final void login() {
        final String mobile = phoneInput.getText().toString();
        // Only the length is checked here, not the pattern used by sendVerifyCode. If either check
        // fails, the login button is enabled again so the user can retry.
        if (mobile.length() != 11) {
            showCustomToast(R.string.mobile_error);
            loginButton.setEnabled(true);
            return;
        }
        final String code = codeInput.getText().toString();
        // Whitespace is ignored only for this length test; the raw text of the field is what gets
        // passed to the API below.
        if (code.trim().length() != 4) {
            showCustomToast(R.string.code_error);
            loginButton.setEnabled(true);
            return;
        }

        ApiFactory.create(this, UserInfo.class)
                .login(mobile,
                        code,
                        DeviceUtil.getDeviceId(this),
                        new LoginResultCallback(this,
                                mobile));

    }

    /**
     * 发送验证码
     */
    final void sendVerifyCode() {
        final String phone = phoneInput.getText().toString();
        if (!isValidPhone(phone)) {
            showCustomToast(R.string.mobile_error);
            return;
        }
        codeInput.requestFocus();
        // The countdown starts as soon as the request is issued, without waiting for
        // SmsCodeResultCallback.
        ApiFactory.create(this, Boolean.class).sendSms(phone, new SmsCodeResultCallback(this));
        // Set to 60 and decremented at once by tickCountdown, so the button first shows "59s".
        countdown = 60;
        tickCountdown();
    }

    final void tickCountdown() {
        --countdown;
        // At zero or below, the count is clamped to 0 and the button restored. Otherwise the
        // button stays disabled and grey, shows the seconds left, and a LoginRunnable is posted
        // for one second later.
        if (countdown <= 0) {
            countdown = 0;
            resetSendCodeButton();
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(getResources().getColor(R.color.text_white_grey));
            sendCodeButton.setText(countdown + "s");
            handler.postDelayed(new LoginRunnable(this), 1000);
        }
    }

    /**
     * Requires 11 digits in all: a three-digit prefix from the listed ranges (for example 138 or
     * 147) followed by eight digits. matches() tests the whole string, so extra characters fail.
     */
    private boolean isValidPhone(final String phone) {
        Pattern pattern = Pattern
                .compile("^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();

    }

    final void resetSendCodeButton() {
        // Passing null drops every pending runnable on this handler, so a queued countdown tick
        // cannot disable the button again after the reset.
        handler.removeCallbacksAndMessages(null);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setTextColor(Color.BLACK);
        sendCodeButton.setText(R.string.get_verify_code_02);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.autonavi.xmgd.app.GDBaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginButton = (Button) findViewById(R.id.bt_login);
        // Starts disabled; within this file only the failed checks in login enable it again.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));

        sendCodeButton = (Button) findViewById(R.id.bt_sendCode);
        sendCodeButton.setOnClickListener(new VerificationCodeClickListener(this));

        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_authcode);

        phoneInput.addTextChangedListener(new LoginAccountTextWatcher(this));
        codeInput.addTextChangedListener(new LoginPasswordTextWatcher(this));
        AppPreferences appPref = new AppPreferences(getApplicationContext());
        RecentUser mostUser = appPref.getRecentUser();
        if (mostUser != null) {
            phoneInput.setText(mostUser.phoneNo);
        }
        // Moves the cursor to the end of a pre-filled recent phone number so typing continues
        // after it.
        CharSequence text = phoneInput.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        GDTitle title = (GDTitle) findViewById(R.id.title);
        title.setText(R.string.title_activity_login);
        title.getLeftView().setVisibility(View.INVISIBLE);
        title.setWithBack(false);

        // Created last. tickCountdown and resetSendCodeButton dereference it, and button clicks
        // arrive only after onCreate returns.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks are removed before the reference is dropped, so none of them
        // runs after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

}
