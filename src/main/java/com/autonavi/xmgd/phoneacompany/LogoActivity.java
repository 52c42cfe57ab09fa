/*
 * Acts as a pass-through launch step: onCreate marks the application ready, starts GDService,
 * opens HomePageActivity and finishes at once, so this screen does not stay on the back stack.
 * onCreateView only delegates to the superclass.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.app.GDApplication;
import com.autonavi.xmgd.app.GDBaseActivity;
import com.autonavi.xmgd.app.GDService;

public class LogoActivity extends GDBaseActivity {

    
    private void startAppService(){
        // The ready flag is set before the service is started.
        GDApplication.setReady(true);
        startService(new Intent(this,GDService.class));
    }
    
    private void openHomePage(){
        startActivity(new Intent(this, HomePageActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAppService();
        openHomePage();
        finish();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
