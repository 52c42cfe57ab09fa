package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.a.a.j;
import com.autonavi.xmgd.app.GDBaseActivity;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.view.GDTitle;

/**
 * Startup step that routes to the login or logo screen, then finishes itself.
 */
public class WarnActivity extends GDBaseActivity {
    private AppPreferences prefs;

    private GDTitle titleBar;

    private TextView warnText;
    private CheckBox dontWarnBox;

    final void isAppInForeground() {
        // Saves false only when the box is checked; an unchecked box leaves the stored setting
        // unchanged.
        if (dontWarnBox.isChecked()) {
            prefs.saveRemindWarn(false);
        }
    }

    /**
     * 根据是否有登录信息跳转到登录页或启动页
     */
    final void goNext(){
        // Stored login info picks the target: none goes to LoginActivity, otherwise LogoActivity.
        // The info is serialized only for the log line.
        AppPreferences appPrefs = new AppPreferences(WarnActivity.this);
        j gson = new j();
        UserInfo userInfo = appPrefs.getLoginInfo();
        AppLog.log("goNext {?} ", userInfo == null ? " is null" : gson.a(userInfo));
        Intent intent;
        if(userInfo == null){
            intent = new Intent(WarnActivity.this, LoginActivity.class);
        }else{
            intent = new Intent(WarnActivity.this, LogoActivity.class);
        }
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(this.getApplicationContext());
        prefs.isRemindWarn();
        goNext();
    }
  
}
