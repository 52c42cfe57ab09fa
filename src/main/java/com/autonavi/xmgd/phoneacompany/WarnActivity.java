/*
 * Decides at startup whether to show the warning screen. Once the reminder is off, it goes
 * straight on, sending users with saved login info to the logo screen and the rest to login, and
 * closes itself. Ticking the box on the warning screen turns the reminder off.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.TextView;

import com.autonavi.xmgd.app.GDBaseActivity;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.view.GDTitle;
import com.google.gson.Gson;

/**
 * Startup step: while the reminder is on it shows the warning (with the service-clause link and a
 * "don't remind" box) until confirmed; then it routes to the login or logo screen and finishes itself.
 */
public class WarnActivity extends GDBaseActivity {
    private AppPreferences prefs;

    private GDTitle titleBar;

    private TextView warnText;
    private CheckBox dontWarnBox;

    final void saveDontWarn() {
        // Only clears the reminder; an unticked box leaves the stored setting as it is.
        // dontWarnBox is set only when the warning layout was shown.
        if (dontWarnBox.isChecked()) {
            prefs.saveRemindWarn(false);
        }
    }

    /**
     * 根据是否有登录信息跳转到登录页或启动页
     */
    final void goNext(){
        AppPreferences appPrefs = new AppPreferences(WarnActivity.this);
        Gson gson = new Gson();
        UserInfo userInfo = appPrefs.getLoginInfo();
        AppLog.log("goNext {?} ", userInfo == null ? " is null" : gson.toJson(userInfo));
        Intent intent;
        // Login info is read fresh from preferences; without it the next screen is login.
        if(userInfo == null){
            intent = new Intent(WarnActivity.this, LoginActivity.class);
        }else{
            intent = new Intent(WarnActivity.this, LogoActivity.class);
        }
        startActivity(intent);
        // Finishing takes this screen off the back stack.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(this.getApplicationContext());
        // With the reminder off, no layout is set and no views are looked up, so the view fields
        // stay null.
        if (!prefs.isRemindWarn()) {
            goNext();
            return;
        }
        setContentView(R.layout.activity_warn);
        titleBar = (GDTitle) findViewById(R.id.warn_title);
        titleBar.setText(R.string.title_activity_warn);
        SpannableString clause = new SpannableString(getString(R.string.tx_service_clause));
        // The span covers the whole clause string.
        clause.setSpan(new ServiceClauseSpan(this), 0, clause.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        warnText = (TextView) findViewById(R.id.warn_tv);
        warnText.setText(TextUtils.concat(getString(R.string.tx_warn_line1), "\n", getString(R.string.tx_warn_line2_left),
                clause, getString(R.string.tx_warn_line2_right), "\n", getString(R.string.tx_warn_line3)));
        // Without a link movement method, taps on the clause span would not reach it.
        warnText.setMovementMethod(LinkMovementMethod.getInstance());
        dontWarnBox = (CheckBox) findViewById(R.id.cb_no_remind_id);
        findViewById(R.id.btn_accept_id).setOnClickListener(new WarnConfirmClickListener(this));
    }
  
}
