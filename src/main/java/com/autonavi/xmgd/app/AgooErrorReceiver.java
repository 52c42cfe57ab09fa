/*
 * Reacts to an Agoo error broadcast by logging its action and asking the AgooManager singleton,
 * built from the application context, to initialise Agoo again.
 */
package com.autonavi.xmgd.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.agoo.AgooManager;

/**
 * 接收Agoo错误
 * */
class AgooErrorReceiver extends BroadcastReceiver {

	final GDApplication application;

    AgooErrorReceiver(GDApplication application) {
        this.application = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    	AppLog.log("GDApplication agoo eroor register: {?} ", intent.getAction());
        // The context passed to onReceive is not used; the context comes from the stored
        // GDApplication instead.
        AgooManager.getInstance(application.getApplicationContext()).initAgoo();
    }
}
